package com.pelvaro.ima.Plugins.PrinterMgr.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Runs the network servers page's editServer for its toolbar button.
 */
class RefreshActionListener implements ActionListener {
    private final NetworkServersPanel panel;

    RefreshActionListener(NetworkServersPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.editServer();
    }
}
