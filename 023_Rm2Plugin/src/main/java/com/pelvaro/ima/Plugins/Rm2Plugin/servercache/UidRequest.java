/*
 * Sends a request for a host id's uid through the cache's mfServerSal, with a UidFetch handler
 * that holds this request. complete then passes the success flag, the host id and serverUid to the
 * callback.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.servercache;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;

/**
 * Asks for the uid of a host id; the callback is told the outcome.
 */
class UidRequest
{
    private final RmServerCache cache;
    private final int hostId;
    private final ServerUidCallback callback;
    HexId serverUid;

    UidRequest(RmServerCache cache, int hostId, ServerUidCallback callback)
    {
        this.cache = cache;
        this.hostId = hostId;
        this.callback = callback;
        // If the send fails, complete(false) runs inside the constructor, before it returns.
        if (cache.mfServerSal.getUidByHostId(new UidFetch(this), hostId, this).isFailure())
            complete(false);
    }

    void complete(boolean success)
    {
        callback.onServerUid(success, hostId, serverUid);
    }

    static RmServerCache getCache(UidRequest request)
    {
        return request.cache;
    }
}
