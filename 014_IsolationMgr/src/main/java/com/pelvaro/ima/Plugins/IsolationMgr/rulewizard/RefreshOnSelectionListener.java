package com.pelvaro.ima.Plugins.IsolationMgr.rulewizard;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This object calls updateButtons() on the items panel when the list
 * selection changes.
 */
class RefreshOnSelectionListener implements ListSelectionListener {
    private final SharedItemsPanel panel;

    RefreshOnSelectionListener(SharedItemsPanel panel) {
        this.panel = panel;
    }

    /**
     * Runs on every selection event, including those sent while the selection is still adjusting.
     */
    public void valueChanged(ListSelectionEvent e) {
        panel.updateButtons();
    }
}
