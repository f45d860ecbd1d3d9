package com.pelvaro.ima.Plugins.SettingsMgr.farmsettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Just a simple listener for the maxConnectionsCheckbox button
 * that will be called upon when pressed to check the checkbox
 * state
 */
class MaxConnectionsToggleListener implements ActionListener {
    private final MaxConnectionsPanel maxConnPanel;

    MaxConnectionsToggleListener(MaxConnectionsPanel maxConnPanel) {
        this.maxConnPanel = maxConnPanel;
    }

    /**
     * The spinner and the admin check are enabled exactly when the checkbox is selected. Write
     * permission is not consulted here, because setActive2 applies it.
     */
    public void actionPerformed(ActionEvent e) {
        /* the spinner and the admin check follow the state of the checkbox */
        MaxConnectionsPanel.getMaxConnectionsSpinner(maxConnPanel).setEnabled(MaxConnectionsPanel.getMaxConnectionsCheckbox(maxConnPanel).isChecked());

        MaxConnectionsPanel.getAdminCheckCheckbox(maxConnPanel).setEnabled2(MaxConnectionsPanel.getMaxConnectionsCheckbox(maxConnPanel).isChecked());
    }
}
