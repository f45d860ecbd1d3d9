package com.pelvaro.ima.Plugins.ServerGrpMgr.cache;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Plugins.ServerGrpMgr.ServerGroupPlugin;

import java.util.Hashtable;

/**
  * This class is used to handle the call back from the
  * query all servers from the back end.
  */
class QueryAllServersCallback implements Scorer
{
  /**
   * The constructor to create an object of query all servers call back.
   */
	QueryAllServersCallback(ServerCache owner)
	{
		this.owner = owner;
	}

 	/**
 	 * This method is called to process back end response.
 	 * @param msg The message containing the information.
 	 * @return	 The result of the query.
 	 */
	public int compare(ImaEvent msg)
	{
		QueryResult qr;

		qr = (QueryResult)msg.getPayload();

		synchronized(qr)
		{
			try
			{
				// Create a temp hashtable for the servers
				qr.servers = new Hashtable();

				// On failure the table may be partly filled, but queryAllServers copies it only
				// when the result is a success.
				qr.result = ServerGroupPlugin.getTreeManager().QueryAllIMServers_R(msg, qr.servers);
			}
			catch(Exception e)
			{
				qr.result = new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
			}
			finally
			{
				// Done is set and notify is called in finally, so the waiter in queryAllServers is
				// woken on every outcome.
				qr.done = true;
				qr.notify();
			}
		}

		return qr.result.value;
	}


	private final ServerCache owner;
}
