package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.comms.ResponseHandler;

/**
 * Handles the reply to the service level query sent by updateState. On success it requests
 * capabilities, and loaded changes only when that reply arrives. On failure, lookups return
 * UNAVAILABLE.
 */
class SdbStatusResponseHandler
    implements ResponseHandler
{

    private final CacheManager cacheManager;

    SdbStatusResponseHandler(CacheManager cacheManager)
    {
        this.cacheManager = cacheManager;
    }

    public int handleResponse(DataMessage m)
    {
        ImaResult res = cacheManager.runtimeSal.getServiceLevelResult(m);
        if(res.succeeded())
        {
            // Only a failed send is handled here. A sent request completes in
            // FarmSdbCapabilitiesHandler.
            if(cacheManager.sdbSal.getFarmSdbCapabilities(new FarmSdbCapabilitiesHandler(cacheManager)).failed())
            {
                CacheManager.initialised = true;
                CacheManager.retryPending = true;
                cacheManager.warnSchemaVersionsUnknown();
            }
        } else
        {
            CacheManager.loaded = true;
            CacheManager.initialised = true;
            CacheManager.retryPending = false;
            CacheManager.unavailable = true;
        }
        return res.code;
    }
}
