package com.pelvaro.ima.Plugins.PrinterMgr.dialogs;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Keeps the server node's replicate button enabled as the page's own replicate action is.
 */
class PanelEnabledListener implements PropertyChangeListener {
    private final SharedPrintersReplicatePanel panel;

    PanelEnabledListener(SharedPrintersReplicatePanel panel) {
        this.panel = panel;
    }

    public void propertyChange(PropertyChangeEvent e) {
        panel.editAction.setEnabled(ServerPrintersReplicatePanel.replicateAction.isEnabled());
    }
}
