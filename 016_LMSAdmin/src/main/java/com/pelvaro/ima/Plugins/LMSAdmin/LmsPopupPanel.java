/*
 * Base panel that shows a loading label until a subclass hides it, and builds right-click menus
 * for tree nodes. createMenu stores the clicked node in selectedItem and offers one item, whose
 * action command is one of three localized texts. actionPerformed compares the command with those
 * texts and passes the stored node to showAt, which opens the server, application or evaluator
 * configuration through the plugin. Subclasses supply refresh and populate.
 */
package com.pelvaro.ima.Plugins.LMSAdmin;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TreeMap;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public abstract class LmsPopupPanel extends JPanel implements
	ActionListener, PopupProvider
{
    /**
     * Holds JPanel's own insets, captured in the constructor; getInsets returns them once the
     * loading label is hidden.
     */
    private Insets insets = null;

    protected JLabel gatheringLabel = null;

    /** The "context" for this component is the backpointer to the plugin. */
    protected LMSAdminPlugin context = null;

    /** We start out displaying a "Loading" message... */
    protected boolean showingLabel = true;

    /** What we display when we have no data for a column */
    protected String blankText = new String("");

    public LmsPopupPanel(LMSAdminPlugin myContext) {
	context = myContext;

	// These texts are both the menu labels and the action commands that actionPerformed compares
	// against.
	propertiesText = context.getText("LMSPOPUP_PROPERTIES");
	serversText = context.getText("LMSPOPUP_SERVERS");
	appsText = context.getText("LMSPOPUP_APPS");
	insets = super.getInsets();
	this.setLayout(new BorderLayout());

	gatheringLabel = new JLabel(context
		.getText("GATHERING_DATA"));

	this.add(gatheringLabel, BorderLayout.NORTH);
    }

    public Insets getInsets() {
	// While the loading label is shown, a fixed 20-pixel margin is used on every side.
	if (showingLabel)
	    return new Insets(20, 20, 20, 20);
	else
	    return insets;
    }

    public abstract void refresh();

    /*
     * Displays the given data.
     */
    abstract void populate(final TreeMap newData);

    /* make sure the loading label is now visible */
    protected void showLoading() {
	this.add(gatheringLabel, BorderLayout.NORTH);
	showingLabel = true;
	// Validating makes the re-added label take its place in the layout straight away.
	this.validate();
    }

    /* make sure the loading label is no longer visible */
    protected void hideLoading() {
	this.remove(gatheringLabel);
	showingLabel = false;
    }

    String propertiesText = null;

    String appsText = null;

    String serversText = null;

    Object selectedItem = null;

    public JPopupMenu createMenu(Object obj)
    {
	JPopupMenu result = null;
	JMenuItem menuItem;
	// The panel-state flags are read on each call. Index 43 gates the leaf and category items,
	// while an ObjectNode always gets its properties item.
	boolean[] permTable = ImaContext.getSettings().getPanelStates();
	if (obj instanceof LeafNode) {
	    selectedItem = obj;
	    if (permTable[43]) {
		result = new JPopupMenu();
		menuItem = new JMenuItem(serversText);
		menuItem.addActionListener((ActionListener) this);
		menuItem.setActionCommand(serversText);
		result.add(menuItem);
	    }
	}
	else if (obj instanceof ObjectNode) {
	    selectedItem = obj;
	    result = new JPopupMenu();
	    menuItem = new JMenuItem(propertiesText);
	    menuItem.addActionListener((ActionListener) this);
	    menuItem.setActionCommand(propertiesText);
	    result.add(menuItem);
	}
	else if (obj instanceof CategoryNode) {
	    if (permTable[43]) {
		selectedItem = obj;
		result = new JPopupMenu();
		menuItem = new JMenuItem(appsText);
		menuItem.addActionListener((ActionListener) this);
		menuItem.setActionCommand(appsText);
		result.add(menuItem);
	    }
	}
	else {
	    // Any other object clears selectedItem and returns null. A CategoryNode whose flag is off
	    // also returns null, but it leaves the previous selectedItem in place.
	    selectedItem = null;
	}
	return result;
    }

    /*
     * Opens the configuration belonging to the given node; the other
     * parameters are not used.
     */
    public void showAt(Object x, int nidx, int txlate) {
	// The same flag is checked again here, so a configuration opens only if the flag is still set
	// when the action runs.
	boolean[] permTable = ImaContext.getSettings().getPanelStates();
	if (x instanceof LeafNode) {
	    if (permTable[43]) {
		LeafNode ln = (LeafNode) x;
		context.showServerConfig(ln.item);
	    }
	}
	else if (x instanceof CategoryNode) {
	    if (permTable[43]) {
		CategoryNode cn = (CategoryNode) x;
		context.showAppConfig(cn.item);
	    }
	}
	else if (x instanceof ObjectNode) {
	    ObjectNode on = (ObjectNode) x;
	    context.showModifyEvaluator(on.item);
	}
    }

    public void actionPerformed(ActionEvent ae)
    {
	// Any of the three texts leads to showAt. If selectedItem is null, no branch in showAt matches
	// and nothing opens.
	if (ae.getActionCommand().equals(appsText)
		|| ae.getActionCommand().equals(propertiesText)
		|| ae.getActionCommand().equals(serversText))
	    showAt(selectedItem, 0, 0);
    }
}
