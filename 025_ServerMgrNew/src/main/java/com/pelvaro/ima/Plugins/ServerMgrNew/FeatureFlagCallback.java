package com.pelvaro.ima.Plugins.ServerMgrNew;

import com.pelvaro.ima.Ext.Framework.DataTypes.Response;
import com.pelvaro.ima.Ext.Framework.DataTypes.StatusResult;
import com.pelvaro.ima.Ext.Framework.callback.ResultCallback;
import com.pelvaro.ima.Ext.RuntimeSAL.FeatureRequest;

import java.util.ArrayList;

class FeatureFlagCallback implements ResultCallback
{
    private final ServerMgrPlugin plugin;

    private final FeatureRequest request;

    FeatureFlagCallback(ServerMgrPlugin plugin, FeatureRequest request)
    {
        this.plugin = plugin;
        this.request = request;
    }

    public int handleResult(Response response)
    {
        // Parsed feature ids are collected here. The flags below change only when parsing
        // succeeds, so a failed response keeps the previous values.
        ArrayList features = new ArrayList(4);
        StatusResult result;
        if ((result = this.request.parseFeatures(response, features)).isSuccess())
        {
            ServerMgrPlugin.adminModeEnabled = features.contains(new Integer(1900546));

            // Slots 1 to 5 are set from ids 524289 to 524293. Slot 0 is never written here.
            for (int index = 1; index <= 5; ++index)
            {
                ServerMgrPlugin.getFeatureFlags()[index] = features.contains(new Integer(524288 + index));
            }
        }

        return result.status;
    }
}
