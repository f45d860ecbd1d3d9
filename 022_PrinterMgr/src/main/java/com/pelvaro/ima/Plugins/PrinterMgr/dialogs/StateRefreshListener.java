package com.pelvaro.ima.Plugins.PrinterMgr.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Runs the network servers page's disconnectServers for its toolbar button.
 */
class StateRefreshListener implements ActionListener {
    private final NetworkServersPanel panel;

    StateRefreshListener(NetworkServersPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.disconnectServers();
    }
}
