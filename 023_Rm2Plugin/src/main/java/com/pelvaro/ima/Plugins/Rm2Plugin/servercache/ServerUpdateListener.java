package com.pelvaro.ima.Plugins.Rm2Plugin.servercache;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;

/**
 * Adds a successfully resolved server to the owner's cache.
 */
class ServerUpdateListener implements ServerResolvedCallback 
{
	
    /**
	 * Parent entry this class belongs to.
	 */
	final private ServerEntry owner;
	
	ServerUpdateListener(ServerEntry owner) {
		this.owner = owner;
	}
	
	
    public void onServerResolved(boolean success, int boxId, HexId serverId, String currentName) 
    {
    	if (success) 
    	{
    		// The server is added with listeners notified and the sorted names rebuilt, but
    		// without app registration. Failures are ignored.
    		RmServerCache.addServerTo(ServerEntry.getCache(owner), boxId, currentName, serverId, true, true, false);
    	}
    }
}
