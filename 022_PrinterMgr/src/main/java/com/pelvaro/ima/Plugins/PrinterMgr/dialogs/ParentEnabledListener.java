package com.pelvaro.ima.Plugins.PrinterMgr.dialogs;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Keeps the server node's replicate button enabled as the drivers page's replicate action is, while
 * that page is the tab showing.
 */
class ParentEnabledListener implements PropertyChangeListener {
    private final PrinterDriversPanel panel;

    ParentEnabledListener(PrinterDriversPanel panel) {
        this.panel = panel;
    }

    public void propertyChange(PropertyChangeEvent e) {
        // only the tab showing drives the button, which the printers tab shares
        if (panel.active)
            panel.driverInfo.setEnabled(ServerDriverPanel.replicateAction.isEnabled());
    }
}
