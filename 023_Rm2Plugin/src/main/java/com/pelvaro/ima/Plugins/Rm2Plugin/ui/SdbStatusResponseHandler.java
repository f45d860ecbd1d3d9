/*
 * Handles the runtime zone reply that CacheManager.updateState asks for first. A success moves on
 * to the farm capabilities request, which FarmSdbCapabilitiesHandler answers. A failure marks the
 * cache loaded but unavailable, so lookups return UNAVAILABLE.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

class SdbStatusResponseHandler
    implements Scorer
{

    private final CacheManager cacheManager;

    SdbStatusResponseHandler(CacheManager cacheManager)
    {
        this.cacheManager = cacheManager;
    }

    public int compare(ImaEvent m)
    {
        OperationResult res = cacheManager.runtimeSal.parseResult(m);
        if(res.isSuccess())
        {
            if(cacheManager.sdbSal.getFarmSdbCapabilities(new FarmSdbCapabilitiesHandler(cacheManager)).isFailure())
            {
                CacheManager.initialised = true;
                CacheManager.retryPending = true;
                cacheManager.warnSchemaVersionsUnknown();
            }
        } else
        {
            // With unavailable set, later timer ticks send this status request again through
            // updateState.
            CacheManager.loaded = true;
            CacheManager.initialised = true;
            CacheManager.retryPending = false;
            CacheManager.unavailable = true;
        }
        return res.value;
    }
}
