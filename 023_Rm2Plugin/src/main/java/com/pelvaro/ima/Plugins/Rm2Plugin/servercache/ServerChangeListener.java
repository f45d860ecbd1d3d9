package com.pelvaro.ima.Plugins.Rm2Plugin.servercache;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;

/**
 * Adds a successfully reported server to the owner's cache.
 */
class ServerChangeListener implements ServerChangeCallback 
{
	
    /**
	 * Parent entry this class belongs to.
	 */
	final private ServerEntry owner;
	
	ServerChangeListener(ServerEntry entry) {
		this.owner = entry;
	}
	
	
    public void onServerChanged(boolean success, int boxId, HexId serverId, String currentAddress) 
    {
    	if (success) 
    	{
    		// The reported address is stored as the server's name, upper-cased by addServer.
    		RmServerCache.addServerTo(ServerEntry.getCache(owner), boxId, currentAddress, serverId, true, true, false);
    	}
    }
}
