/*
 * Handles the server metric page's events: code 4 reloads the page, and code 16 validates the
 * edits and then applies the selected metrics.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.copymetrics;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

class ServerPropertiesEventHandler extends InputBinding
{
    private final ServerMetricPropertiesView owner;

    ServerPropertiesEventHandler(ServerMetricPropertiesView view, int i)
    {
        super(i);
        owner = view;
    }

    public boolean matches(int event)
    {
        if (event == 4) {
            owner.reloadPage();

            return true;
        } else if (event == 16) {
            if (owner.validateThresholds()) {
                String[] servers = new String[1];
                // The only target is this page's own server name, so the selection is applied to
                // that one server.
                servers[0] = owner.target.getName();

                int[] alarms = owner.getSelectedIndices();
                owner.applyToServers(alarms, servers);

                // The page reloads after applyToServers has returned.
                owner.reloadPage();

                return true;
            }
        }

        // False on failed validation or any other event, and the page is not closed.
        return false;
    }
}
