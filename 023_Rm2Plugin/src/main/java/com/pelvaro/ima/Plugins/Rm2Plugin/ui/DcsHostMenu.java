/*
 * Offers the DCS debug menu names for a DcsHost; handleAction compares the chosen name with each
 * one by exact string match, so the strings in both methods must agree.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

import com.pelvaro.ima.Plugins.Rm2Plugin.harness.NamedActionHandler;

class DcsHostMenu implements NamedActionHandler {
    private final DcsHost host;

    DcsHostMenu(DcsHost pHost) {
        host = pHost;
    }

    public String[] getNames() {
        String[] names = { "Show DCSHost Listeners", "Show DCS Data", "Refresh DCS" };
        return names;
    }

    public void handleAction(String name) {
        if (name.equals("Show DCSHost Listeners")) {
        } else if (name.equals("Show DCS Data")) {
        } else if (name.equals("Refresh DCS")) {
        }
    }
}
