package com.pelvaro.ima.Plugins.Rm2Plugin.servercache;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;

/**
 * Looks a server up by its host id: its name, then its uid, then whether the primary master knows
 * it; the callback is told the outcome.
 */
class ServerLookupRequest
{
    private final RmServerCache cache;
    private final int hostId;
    private final ServerResolvedCallback callback;
    boolean success;
    String serverName;
    HexId serverUid;
    boolean continueAfterUid;

    ServerLookupRequest(RmServerCache cache, int hostId, ServerResolvedCallback callback,
            boolean continueAfterUid)
    {
        this.cache = cache;
        this.hostId = hostId;
        this.callback = callback;
        this.continueAfterUid = continueAfterUid;
        if (cache.sendFlaggedRequest(new ServerNameLookupByHostId(this), hostId, this, true).isFailure())
            complete();
    }

    void onNameFound()
    {
        new UidRequest(cache, hostId, new ServerInfoListener(this));
    }

    void onUidFound()
    {
        new PendingRequest(cache, new Integer(hostId), new ServerStateListener(this));
    }

    void complete()
    {
        callback.onServerResolved(success, hostId, serverUid, serverName);
    }

    static RmServerCache getCache(ServerLookupRequest request)
    {
        return request.cache;
    }
}
