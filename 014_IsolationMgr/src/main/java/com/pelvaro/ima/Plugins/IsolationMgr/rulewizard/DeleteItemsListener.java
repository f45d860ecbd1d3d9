package com.pelvaro.ima.Plugins.IsolationMgr.rulewizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Calls removeSelected() on the items panel, then sets the button states.
 */
class DeleteItemsListener implements ActionListener {
    private final SharedItemsPanel panel;

    DeleteItemsListener(SharedItemsPanel panel) {
        this.panel = panel;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        // Removal comes first so that updateButtons works on the list as it is after the removal.
        panel.removeSelected();
        panel.updateButtons();
    }
}
