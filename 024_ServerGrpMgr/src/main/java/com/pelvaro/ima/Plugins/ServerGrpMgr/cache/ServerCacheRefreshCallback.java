package com.pelvaro.ima.Plugins.ServerGrpMgr.cache;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Plugins.ServerGrpMgr.ServerGroupPlugin;

import java.util.Hashtable;

/**
  * This private class is used as a callback to handle the reponse that the
  * ServerCache refresh is complete.
  */
class ServerCacheRefreshCallback implements Scorer
{
	ServerCacheRefreshCallback(ServerCache owner)
	{
		this.owner = owner;
	}


  	/**
  	 * This method is used to process the response from the back end
  	 * @param msg	 The message containing the information
  	 * @return result  The result of the transaction call
  	 */
	public synchronized int compare(ImaEvent msg)
	{
		// No thread waits on this reply; this handler applies it to the cache itself. The
		// synchronized modifier locks only this callback, not the cache.
		Hashtable servers;
		Hashtable groups;
		OperationResult result;

		// Update the server group cache with the list of servers.
		groups = new Hashtable();
		servers = new Hashtable();

		result = ServerGroupPlugin.getTreeManager().GetServersAndServerGroups_R(msg, groups, servers);

		if(result.isSuccess() == true)
		{
			// Pass the hash tables on to the cache
			ServerCache.updateCacheFrom(owner, groups, servers);
		}
		else
		{
			// A failed reply empties the cache instead of keeping the data it held before.
			ServerCache.clearCache(owner);	
		}

		return result.value;
	}

	/** A reference to the ServerCache which initiated the operation */
	private final ServerCache owner;
}
