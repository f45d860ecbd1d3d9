package com.pelvaro.ima.Plugins.PrinterMgr.dialogs;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Keeps the server node's replicate button enabled as the drivers page's replicate action is.
 */
class ParentEnabledListener implements PropertyChangeListener {
    private final PrinterDriversPanel panel;

    ParentEnabledListener(PrinterDriversPanel panel) {
        this.panel = panel;
    }

    public void propertyChange(PropertyChangeEvent e) {
        panel.driverInfo.setEnabled(ServerDriverPanel.replicateAction.isEnabled());
    }
}
