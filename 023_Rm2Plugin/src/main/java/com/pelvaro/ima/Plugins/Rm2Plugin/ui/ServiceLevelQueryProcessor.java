/*
 * Asks the runtime zone for one host's service level option and records the answer in the table of
 * a BackgroundCachePopulator worker. The request is sent from the constructor, with this object as
 * the reply handler.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

import java.util.Hashtable;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

public class ServiceLevelQueryProcessor
    implements Scorer
{

    int hostId;
    short ssId;
    short option;
    BackgroundCachePopulator worker;
    Hashtable entries;
    private final FeatureFlags featureFlags;

    public ServiceLevelQueryProcessor(FeatureFlags featureFlags, int hostId, short ssId, short option, BackgroundCachePopulator worker, Hashtable entries)
    {
        this.featureFlags = featureFlags;
        this.hostId = hostId;
        this.ssId = ssId;
        this.option = option;
        this.worker = worker;
        this.entries = entries;
        featureFlags.runtimeSal.changeZoneForHost(this, hostId, option, ssId);
    }

    public int compare(ImaEvent m)
    {
        int flag = FeatureFlags.toFlagValue(m);
        // An unknown answer (-1) stores nothing and calls onResultReceived. An answer of 0 or 1
        // stores false or true under the FeatureFlags key and calls requestCompleted.
        if(flag == -1)
            worker.onResultReceived();
        else
        {
            featureFlags.setFlag(entries, hostId, ssId, option, flag == 1);
            worker.requestCompleted();
        }
        return 0;
    }

    public String toString()
    {
        return "ServiceLevelQueryProcessor : ";
    }
}
