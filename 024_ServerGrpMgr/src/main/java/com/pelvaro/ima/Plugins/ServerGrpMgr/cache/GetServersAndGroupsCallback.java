package com.pelvaro.ima.Plugins.ServerGrpMgr.cache;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Plugins.ServerGrpMgr.ServerGroupPlugin;

import java.util.Hashtable;

/**
  * This class is used to handle a response call back to ServerCache from
  * the backend, to obtain both servers and server groups.
  */
class GetServersAndGroupsCallback implements Scorer
{
	/**
	 * This constructor is used to create an object of
	 * GetServersAndGroupsCallback type.
	 * 
	 */
	GetServersAndGroupsCallback(ServerCache owner)
	{
		this.owner = owner;
	}

 	/**
 	 * This method is called to do the actual processing needed
 	 * to obtain requested information.
 	 * @param msg	 The message containing the information.
 	 * @return result	 The result from the call back.
 	 */
	public int compare(ImaEvent msg)
	{
		QueryResult qr;

		// Extract the QueryResult object from the message
		qr = (QueryResult)msg.getPayload();

		synchronized(qr)
		{
			try
			{
				// These tables are filled locally and published to qr only on success. After a
				// failure, qr.serverGroups and qr.servers keep their previous values, which are
				// null for a new QueryResult.
				Hashtable serverGroups = new Hashtable();
				Hashtable servers = new Hashtable();

				qr.result = ServerGroupPlugin.getTreeManager().GetServersAndServerGroups_R(msg, serverGroups, servers);

				if(qr.result.isSuccess() == true)
				{
					// Copy the hash tables to the qr object for copying
					qr.serverGroups = serverGroups;
					qr.servers = servers;
				}
			}
			catch(Exception e)
			{
				qr.result = new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
			}
			finally
			{
				// Always marks done and notifies, so loadViaGroupQuery stops waiting even when the
				// backend call throws.
				qr.done = true;
				qr.notify();
			}
		}

		return qr.result.value;
	}

	private final ServerCache owner;
}
