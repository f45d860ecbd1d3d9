/*
 * Focus listener for MailConfigView's server table that switches the selection colours between the
 * highlighted and inactive pair as focus comes and goes.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alertmail.ui;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class ServerTableFocusListener implements FocusListener {

    private final MailConfigView view;

    ServerTableFocusListener(MailConfigView view) {
	this.view = view;
    }

    public void focusGained(FocusEvent e) {
	view.serverTable.setSelectionBackground(AdminMgr.TEXT_HIGHLIGHT_COLOR);
	view.serverTable.setSelectionForeground(AdminMgr.TEXT_HIGHLIGHT_TEXT_COLOR);
	// Select the first row if nothing is selected
	if (view.serverTable.getRowCount() > 0 && view.serverTable.getSelectedRowCount() == 0 && view.serverTable.getSelectedColumnCount() == 0) {
	    view.serverTable.setColumnSelectionInterval(0, 0);
	    view.serverTable.setRowSelectionInterval(0, 0);
	} else {
	    view.serverTable.setColumnSelectionInterval(0, 0);
	}
    }

    public void focusLost(FocusEvent e) {
	// These are the same colours updateButtons uses when the table lacks focus.
	view.serverTable.setSelectionBackground(AdminMgr.INACTIVE_CAPTION_BORDER_COLOR);
	view.serverTable.setSelectionForeground(AdminMgr.TREE_FOREGROUND_COLOR);
    }
}
