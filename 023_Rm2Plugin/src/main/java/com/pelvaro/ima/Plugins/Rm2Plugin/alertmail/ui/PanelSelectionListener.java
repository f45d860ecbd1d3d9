/*
 * Toggles the mail config view's delete and test buttons together as the server table's selection
 * changes.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alertmail.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class PanelSelectionListener implements ListSelectionListener
{
    private final MailConfigView panel;
    
    PanelSelectionListener(MailConfigView panel) {
        this.panel = panel;
    }
    
	/**
	 * Enables the delete and test buttons only while a row is selected.
	 */
    public void valueChanged(ListSelectionEvent lse) {
        // An empty table or a cleared selection (getSelectedRow gives -1) turns both buttons off.
        if (panel.serverTable.getRowCount() > 0 && 
            panel.serverTable.getSelectedRow() >= 0) {
            panel.deleteButton.setEnabled(true);
            panel.testButton.setEnabled(true);
        }
        else {
            panel.deleteButton.setEnabled(false);
            panel.testButton.setEnabled(false);
        }
	}   
}
