/*
 * Drives a context menu for a list or table: a non-left press moves the selection to the row under
 * the pointer, and on the popup-trigger event the PopupProvider decides whether the menu is shown.
 * The menu is rebuilt through reset and addActions, which share a pending-separator flag between
 * action groups.
 */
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

import com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.MenuActions;

/**
 * Mouse listener for a JList or JTable. A non-left press selects the row under the pointer, and
 * the popup built from action groups is shown on the press or release that is the platform popup
 * trigger.
 */
public class TablePopupListener extends MouseAdapter {

    private JPopupMenu  popupMenu;
    private PopupProvider handler;
    /**
     * True once a group has added an action, so the next group starts with a separator; reset
     * clears it.
     */
    private boolean  separatorPending = false;

    public TablePopupListener(PopupProvider h) {
    	handler = h;
    	popupMenu = new JPopupMenu();
    }

    public void mousePressed(MouseEvent e) {
	if (SwingUtilities.isLeftMouseButton(e)) {
	    return;
	}
        Component c = e.getComponent();
	if (!c.isEnabled()) {
	    return;
	}
	if (!c.hasFocus()) {
	    c.requestFocus();
	}
	// Selection is set before maybeShowPopup so a popup triggered on press applies to the clicked
	// row; a negative index leaves the selection unchanged.
	int row = -1;
	if (c instanceof JList) {
	    JList jl = (JList)c;
            row = jl.locationToIndex(e.getPoint());
	    if (row >= 0) {
	        jl.setSelectedIndex(row);
	    }
	} else if (c instanceof JTable) {
	    JTable jt = (JTable)c;
	    row = jt.rowAtPoint(e.getPoint());
	    if (row >= 0) {
	        jt.setRowSelectionInterval(row, row);
	    }
	}
	maybeShowPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
	maybeShowPopup(e);
    }

    private void maybeShowPopup(MouseEvent e) {
	if (e.isPopupTrigger()) {
	    // The provider receives this listener, so it can reset and fill the menu before showing; a
	    // false return suppresses the popup.
	    if (handler.handleMouse(e, this)) {
	        popupMenu.show(e.getComponent(), e.getX(), e.getY());
	    }
	}
    }

    public void reset() {
        popupMenu = new JPopupMenu();
        separatorPending = false;
    }

    public void addActions(ActionGroup actions) {
    	// The cast throws ClassCastException for any other ActionGroup; a null vector adds
    	// nothing. Example: groups of two actions then one give A1, A2, separator, B1.
    	MenuActions menuActions = (MenuActions)actions;
        Vector vMenuActions = menuActions.getActions();
    	if (vMenuActions == null) {
    	    return;
    	}
        // separate this group from actions added earlier
        if (separatorPending) {
            separatorPending = false;
            popupMenu.addSeparator();
        }
        Enumeration e = vMenuActions.elements();
        while (e.hasMoreElements()) {
            separatorPending = true;
            popupMenu.add((Action)(e.nextElement()));
        }
    }

}
