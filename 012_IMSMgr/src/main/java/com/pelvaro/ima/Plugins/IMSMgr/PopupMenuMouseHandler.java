package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode;

/**
 * Shows a context menu that its PopupHandler fills through reset and addMenuActions, at the point
 * where the popup trigger occurred.
 */
public class PopupMenuMouseHandler extends MouseAdapter
{
	private JPopupMenu popupMenu;
	private PopupHandler popupOwner;
	private boolean separatorNeeded = false;


	/**
	 * Constructor
	 * 
	 */
	public PopupMenuMouseHandler(PopupHandler popupOwner_)
	{
		super();
		this.popupOwner = popupOwner_;
		popupMenu = new JPopupMenu();
	}


	/**
	 * A non-left press moves focus and selection to the row under the pointer first, so the menu
	 * shown by the popup trigger acts on that row.
	 */
	public void mousePressed(MouseEvent e)
	{
		//Check if this is really a right click
		if (SwingUtilities.isLeftMouseButton(e))
			return;

		Component component = e.getComponent();

		//if this component is disabled, then we can't show a popup menu for it, so just return.
		if (!component.isEnabled())
			return;

		//Make sure component has the focus
		if (!component.hasFocus())
			component.requestFocus();

		//If we are running on a list or a table, set/adjust the selection
		if (component instanceof JList)
		{
			JList list = (JList) component;
			// A negative index or row means nothing lies under the point, and the selection is
			// left as it was.
			int index = list.locationToIndex(e.getPoint());
			if (index >= 0)
			{
				list.setSelectedIndex(index);
			}
		}
		else if (component instanceof JTable)
		{
			JTable table = (JTable) component;
			int row = table.rowAtPoint(e.getPoint());
			if (row >=0)
			{
				table.setRowSelectionInterval(row,row);
			}
		}

		showPopupIfTriggered(e);
	}


	public void mouseReleased(MouseEvent e)
	{
		showPopupIfTriggered(e);
	}


	/**
	 * The owner rebuilds the menu on each trigger, and a false return means nothing is shown.
	 */
	private void showPopupIfTriggered(MouseEvent e)
	{
		if (e.isPopupTrigger())
		{
			if (popupOwner.handle(e, this  ))
			{
				popupMenu.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}


	/**
	 * Replaces the menu instead of emptying it, and clears the separator state for the next build.
	 */
	public void reset()
	{
		popupMenu = new JPopupMenu();
		separatorNeeded = false;

	}

	/**
	 * A separator goes before a group only when an earlier group added at least one action, so the
	 * menu never starts with a separator.
	 */
	public void addMenuActions(ActionNode groupedActions)
	{
		Vector actions = groupedActions.getItems();
		
		if (actions != null)
		{
			if (separatorNeeded)
			{
				separatorNeeded = false;
				popupMenu.addSeparator();
			}

			for (Enumeration enumeration = actions.elements(); enumeration.hasMoreElements();)
			{
				separatorNeeded = true;
				popupMenu.add((Action) enumeration.nextElement());
			}
		}
	}
}
