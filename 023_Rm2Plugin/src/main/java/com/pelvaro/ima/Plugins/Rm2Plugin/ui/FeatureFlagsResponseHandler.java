/*
 * Handles the runtime zone reply that FeatureFlags.serviceStarted asks for. A success value turns
 * service levels on, any other value turns them off, and both mark init done. Replies arriving
 * after serviceStopped has set pinned are ignored.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

class FeatureFlagsResponseHandler
    implements Scorer
{

    private final FeatureFlags featureFlags;

    FeatureFlagsResponseHandler(FeatureFlags featureFlags)
    {
        this.featureFlags = featureFlags;
    }

    public int compare(ImaEvent m)
    {
        if(FeatureFlags.pinned)
            return 0;
        if(FeatureFlags.toFlagValue(m) == 1)
        {
            FeatureFlags.serviceLevelsAvailable = true;
            FeatureFlags.initDone = true;
        } else
        {
            FeatureFlags.serviceLevelsAvailable = false;
            FeatureFlags.initDone = true;
        }
        return 0;
    }
}
