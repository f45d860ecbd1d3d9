/*
 * Supplies four FMS debug action names for an FmsMonitor; handleAction matches the chosen name by
 * exact string comparison, so a name changed in getNames must be changed there too, and a null
 * name throws NullPointerException.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

import com.pelvaro.ima.Plugins.Rm2Plugin.harness.NamedActionHandler;

class FmsMonitorMenu implements NamedActionHandler {

    private final FmsMonitor owner;

    FmsMonitorMenu(FmsMonitor pOwner) {
        owner = pOwner;
    }

    public String[] getNames() {
        String[] names = { "Show FMSMonitor Listeners", "Show FMS IDs", "Request Primary FMS", "Request Secondary FMS" };
        return names;
    }

    public void handleAction(String name) {
        if (name.equals("Show FMSMonitor Listeners")) {
        }
        else if (name.equals("Show FMS IDs")) {
        }
        else if (name.equals("Request Primary FMS")) {
        }
        else if (name.equals("Request Secondary FMS")) {
        }
    }
}
