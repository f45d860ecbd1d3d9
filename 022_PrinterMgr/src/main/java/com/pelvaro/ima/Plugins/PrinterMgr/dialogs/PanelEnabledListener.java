package com.pelvaro.ima.Plugins.PrinterMgr.dialogs;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Keeps the server node's replicate button enabled as the page's own replicate action is, while
 * that page is the tab showing.
 */
class PanelEnabledListener implements PropertyChangeListener {
    private final SharedPrintersReplicatePanel panel;

    PanelEnabledListener(SharedPrintersReplicatePanel panel) {
        this.panel = panel;
    }

    public void propertyChange(PropertyChangeEvent e) {
        // only the tab showing drives the button, which the drivers tab shares
        if (panel.active)
            panel.editAction.setEnabled(ServerPrintersReplicatePanel.replicateAction.isEnabled());
    }
}
