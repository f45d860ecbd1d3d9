/*
 * Builds the server selection dialog: a ServerListPanel of checked items above a select-all box,
 * wrapped in a framework window. Both public constructors delegate to the private one, which lays
 * out the panels and sets DialogKeyAction as the window's validator. That action and
 * SelectAllListener reach into the package-private fields, so the list, the check box and the
 * stored selection are state shared between these classes. A caller shows the dialog and then
 * reads getSelectedServers, which has names only after DialogKeyAction has stored them.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.serverselector;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class ServerSelectorDialog extends BaseView implements StringEventListener
{
ComponentItem window;
String title = RmPlugin.getString("SERVER_SELECTOR_DIALOG_TITLE");
ServerListPanel selector;
/**
 * Written only by DialogKeyAction, which copies the list's checked names on index 16 before
 * closing; null until then.
 */
String selectedServers[];
JCheckBox selectAllBox;

/**
 * Constructor listing only the given servers
 * @param selectedServers
 */
public ServerSelectorDialog(Vector selectedServers)
{
	// READ_ONLY passes false for the unused selectable flag; the panel first loads every server,
	// then the next line replaces them.
	this(new ServerListPanel(ServerListPanel.READ_ONLY, ServerListPanel.VISIBLE));

	// This panel has no exclusion list, so every given name is shown.
	selector.repopulate(selectedServers.elements());
}

/**
 * Constructor
 */
public ServerSelectorDialog()
{
	// The cast picks the private constructor; a bare null would match both it and the Vector
	// constructor.
	this((ServerListPanel)null);
}

/**
 * Constructor
 * @param selector
 */
private ServerSelectorDialog(ServerListPanel selector)
{
	// Null builds a panel listing every server from the data source.
	if (selector == null)
	{
		this.selector = new ServerListPanel(ServerListPanel.SELECTABLE, ServerListPanel.VISIBLE);
	}
	else
	{
		this.selector = selector;
	}

	JPanel panel = new JPanel(new BorderLayout());
	JPanel topPanel = new JPanel(new BorderLayout());

	panel.setPreferredSize(new Dimension(300, 300));
	topPanel.setBorder(new TitledBorder(RmPlugin.getString("SERVER_SELECTOR_BORDER_TITLE")));
	JPanel refreshPanel = new JPanel(new BorderLayout(5, 5));
	selectAllBox = ComponentFactory.createCheckBox("SERVER_SELECTOR_SELECT_ALL");

	refreshPanel.add(this.selector, BorderLayout.CENTER);
	refreshPanel.add(selectAllBox, BorderLayout.SOUTH);
	selectAllBox.addActionListener(new SelectAllListener(this));

	topPanel.add(refreshPanel, BorderLayout.CENTER);
	topPanel.add(Box.createRigidArea(new Dimension(5, 0)), BorderLayout.WEST);
	topPanel.add(Box.createRigidArea(new Dimension(5, 0)), BorderLayout.EAST);
	topPanel.add(Box.createRigidArea(new Dimension(0, 5)), BorderLayout.NORTH);
	topPanel.add(Box.createRigidArea(new Dimension(0, 5)), BorderLayout.SOUTH);
	panel.add(topPanel, BorderLayout.CENTER);
	panel.add(Box.createRigidArea(new Dimension(5, 0)), BorderLayout.WEST);
	panel.add(Box.createRigidArea(new Dimension(5, 0)), BorderLayout.EAST);
	panel.add(Box.createRigidArea(new Dimension(0, 5)), BorderLayout.NORTH);
	panel.add(Box.createRigidArea(new Dimension(0, 5)), BorderLayout.SOUTH);

	window = new ComponentItem(RmPlugin.getInstance(), title, panel, this);

	window.setStatus(0x10 | 1 | 0x20);

	// Index 4 only closes the window; index 16 also stores the checked servers first.
	DialogKeyAction dA = new DialogKeyAction(this, 20);
	window.setValidator(dA);
	window.markDirty(true);
	window.setStatus(window.getStatus() | 1);
	setPendingAction(window);
}

/**
 * @return Array of all servers in the list
 */
public String[] getServers()
{
	return selector.getServers();
}

/**
 * Show dialog
 */
public void showDialog()
{
	ImaContext.getService().showDialog(window, null);
}

/**
 * Show dialog
 * @param parent
 */
public void showDialog(Window parent)
{
	ImaContext.getService().showDialogOwned(window, null, parent);
}

/**
 * @return String array of the servers selected when the dialog was confirmed, or null if none
 */
public String[] getSelectedServers()
{
	// A dialog never confirmed (null) and one cleared or confirmed with nothing checked (empty)
	// both give null.
	if (selectedServers == null)
	{
		return null;
	}

	if (selectedServers.length == 0)
	{
		return null;
	}

	return selectedServers;
}

/**
 * Forget the confirmed selection
 */
public void clearSelectedServers()
{
	selectedServers = new String[0];
}

public void onFocus()
{
	focusSelector();
}

public void setActive2(boolean valueChanged) {}

public boolean setExpanded(boolean isClosing)
{
	return true;
}

/**
 * Focus list of servers
 */
public void focusSelector()
{
	selector.requestFocus();
}

public void onAdd(String stringWidgetName) {}

public void onRename(String stringWidgetName) {}

public void onDelete(String booleanWidgetName)
{
	focusSelector();
}

public void onSelect(String listWidgetName) {}
}
