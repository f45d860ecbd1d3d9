/*
 * Parses a name-by-host-id reply for a ServerLookupRequest and moves that request on: success
 * stores the name and calls onNameFound, and failure completes it at once.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.servercache;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/* **************** */
/* * CALLBACK SSC * */
/* **************** */
/*
 *      Handles the reply to a request for the name of a server by its host id. 
 */
class ServerNameLookupByHostId  implements Scorer {
    private final ServerLookupRequest cache;
    ServerNameLookupByHostId  (ServerLookupRequest cache) {
        this.cache = cache;
    }
    public int compare(ImaEvent request) 
    {
        StringValue name = new StringValue();                
        OperationResult result = RmServerCache.commSrvSalOf(ServerLookupRequest.getCache(cache)).GetServerNameByHostID_R(request, name);
        if (result.isSuccess())
        {
        	cache.success = true;
        	cache.serverName = name.value;
        	cache.onNameFound();
        } 
        else 
        {
        	// On failure success is left as it was and onNameFound is not called.
        	cache.complete();
        }
        return result.value;
    }
}
