/*
 * On any action event, asks the plugin for feature 1 through the static requestFeatureOf accessor,
 * ignoring the event's command and source.
 */
package com.pelvaro.ima.Plugins.LMSMonitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MonitorRefreshListener implements ActionListener {
    MonitorRefreshListener(LMSMonitorPlugin plugin) {
        this.plugin = plugin;
    }

    public void actionPerformed(ActionEvent event) {
        LMSMonitorPlugin.requestFeatureOf(this.plugin, 1);
    }

    private final LMSMonitorPlugin plugin;
}
