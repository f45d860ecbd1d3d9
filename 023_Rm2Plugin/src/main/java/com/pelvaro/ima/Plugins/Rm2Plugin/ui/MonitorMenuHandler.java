/*
 * Menu action handler that exposes two labelled actions for one schema-version monitor and
 * dispatches on the chosen label.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

import com.pelvaro.ima.Plugins.Rm2Plugin.harness.NamedActionHandler;

class MonitorMenuHandler implements NamedActionHandler {
    private final SdbSchemaVersionMonitor monitor;

    MonitorMenuHandler(SdbSchemaVersionMonitor monitor) {
        this.monitor = monitor;
    }

    public String[] getNames() {
        return new String[] { "Show SdbSchemaVersionMonitor Listeners", "Show Status" };
    }

    public void handleAction(String actionName) {
        // Labels must match getNames exactly. A null actionName throws NullPointerException.
        if (actionName.equals("Show SdbSchemaVersionMonitor Listeners")) {
        } else if (actionName.equals("Show Status")) {
        }
    }
}
