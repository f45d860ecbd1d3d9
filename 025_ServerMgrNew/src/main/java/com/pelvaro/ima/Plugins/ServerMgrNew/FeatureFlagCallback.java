/*
 * Decodes an integer list from an asynchronous reply and sets the plugin's static admin-mode
 * switch and feature flags 1 to 5 according to which values the list contains.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.RuntimeSAL.RuntimeZoneClient;

import java.util.ArrayList;

class FeatureFlagCallback implements Scorer
{
    private final ServerMgrPlugin plugin;

    private final RuntimeZoneClient request;

    FeatureFlagCallback(ServerMgrPlugin plugin, RuntimeZoneClient request)
    {
        this.plugin = plugin;
        this.request = request;
    }

    public int compare(ImaEvent response)
    {
        ArrayList features = new ArrayList(4);
        OperationResult result;
        if ((result = this.request.readIntList(response, features)).isSuccess())
        {
            ServerMgrPlugin.adminModeEnabled = features.contains(new Integer(1900546));

            // Flag index i is true when 524288 + i is present, so index 1 tests 524289 and index 5
            // tests 524293; index 0 is left as it was. On a failed read no flag changes.
            for (int index = 1; index <= 5; ++index)
            {
                ServerMgrPlugin.getFeatureFlags()[index] = features.contains(new Integer(524288 + index));
            }
        }

        return result.value;
    }
}
