package com.pelvaro.ima.Plugins.IsolationMgr.rulewizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This action listener passes an empty item to the items panel, then sets the
 * button states.
 */
class AddItemListener implements ActionListener {
    private final SharedItemsPanel panel;

    AddItemListener(SharedItemsPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        // The item is added before updateButtons runs, so the button states reflect the list after
        // the addition.
        panel.addItem("");
        panel.updateButtons();
    }
}
