package com.pelvaro.ima.Plugins.Rm2Plugin.servercache;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;

/**
 * Receives the uid of a server and passes it on to the parent lookup.
 */
class ServerInfoListener implements ServerUidCallback 
{
	
    /**
	 * Parent entry this class belongs to.
	 */
	final private ServerLookupRequest cache;
	
	ServerInfoListener(ServerLookupRequest parent) {
		this.cache = parent;
	}
	
	
	public void onServerUid(boolean success, int boxId, HexId serverId) 
	{
		
		if (success) 
		{
			cache.success = true;
			cache.serverUid = serverId;
			// continueAfterUid decides whether the uid step is the last one. A failure clears
			// success and completes.
			if (cache.continueAfterUid) 
			{
				cache.onUidFound();
			}
			else 
			{
				cache.complete();
			}
		}
		else 
		{
			cache.success = false;
			cache.complete();
		}
	}
}
