/*
 * Handles the reply to the farm capabilities request. On success it fills CacheManager with the
 * returned id and version pairs, marks it loaded and notifies listeners. On failure it restarts
 * the refresh timer and raises the schema warning.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

import java.util.Hashtable;
import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

public class FarmSdbCapabilitiesHandler
    implements Scorer
{

    private final CacheManager cacheManager;

    protected FarmSdbCapabilitiesHandler(CacheManager cacheManager)
    {
        this.cacheManager = cacheManager;
    }

    public int compare(ImaEvent m)
    {
        Vector ids = new Vector();
        Vector versions = new Vector();
        OperationResult res = cacheManager.sdbSal.GetFarmSdbCapabilities_R(m, ids, versions);
        if(res.isSuccess())
        {
            Hashtable elements = new Hashtable();
            // maxVersion comes from this reply alone, since replaceEntries does not recompute it.
            // ids and versions are parallel vectors, so ids.elementAt(i) pairs with
            // versions.elementAt(i).
            cacheManager.maxVersion = 0;
            for(int i = 0; i < ids.size(); i++)
            {
                Integer version = (Integer)versions.elementAt(i);
                elements.put(ids.elementAt(i), version);
                if(version.intValue() > cacheManager.maxVersion)
                    cacheManager.maxVersion = version;
            }

            CacheManager.loaded = true;
            CacheManager.initialised = true;
            cacheManager.schemaWarningPending = false;
            CacheManager.retryPending = false;
            CacheManager.applyEntries(cacheManager, elements);
            CacheManager.fireCacheChanged(cacheManager);
        } else
        {
            // Restarting delays the next try by a full refresh interval from now.
            cacheManager.refreshTimer.restart();
            CacheManager.initialised = true;
            CacheManager.retryPending = true;
            cacheManager.warnSchemaVersionsUnknown();
        }
        return res.value;
    }
}
