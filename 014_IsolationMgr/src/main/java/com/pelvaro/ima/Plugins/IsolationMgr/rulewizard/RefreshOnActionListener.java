package com.pelvaro.ima.Plugins.IsolationMgr.rulewizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This object calls updateButtons() on the items panel when an action is
 * performed.
 */
class RefreshOnActionListener implements ActionListener {
    private final SharedItemsPanel panel;

    RefreshOnActionListener(SharedItemsPanel panel) {
        this.panel = panel;
    }

    /**
     * Any action, whatever its source or command, triggers the same button refresh.
     */
    public void actionPerformed(ActionEvent e) {
        panel.updateButtons();
    }
}
