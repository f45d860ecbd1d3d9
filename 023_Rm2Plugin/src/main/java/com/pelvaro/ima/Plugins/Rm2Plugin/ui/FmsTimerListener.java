/*
 * Runs on each Swing timer tick and re-sends both FMS queries with changedState false, so no
 * pending bits are set.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FmsTimerListener implements ActionListener {

    private final FmsMonitor monitor;

    FmsTimerListener(FmsMonitor pMonitor) {
        monitor = pMonitor;
    }

    public void actionPerformed(ActionEvent e) {
        monitor.queryPrimary(false);
        monitor.querySecondary(false);
    }
}
