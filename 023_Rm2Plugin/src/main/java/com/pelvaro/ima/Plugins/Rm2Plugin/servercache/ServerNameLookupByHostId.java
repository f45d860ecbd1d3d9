package com.pelvaro.ima.Plugins.Rm2Plugin.servercache;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringHolder;
import com.pelvaro.ima.Ext.Framework.callbacks.MessageCallback;

/* **************** */
/* * CALLBACK SSC * */
/* **************** */
/*
 *      Handles the reply to a request for the name of a server by its host id. 
 */
class ServerNameLookupByHostId  implements MessageCallback {
    private final ServerLookupRequest cache;
    ServerNameLookupByHostId  (ServerLookupRequest cache) {
        this.cache = cache;
    }
    public int onReply(DataMessage request) 
    {
        StringHolder name = new StringHolder();                
        ImaResult result = RmServerCache.commSrvSalOf(ServerLookupRequest.getCache(cache)).GetServerNameByHostID_R(request, name);
        if (result.succeeded())
        {
        	// On success the name is stored and processing continues through onNameFound. A
        	// failure completes at once and leaves success unchanged.
        	cache.success = true;
        	cache.serverName = name.value;
        	cache.onNameFound();
        } 
        else 
        {
        	cache.complete();
        }
        return result.code;
    }
}
