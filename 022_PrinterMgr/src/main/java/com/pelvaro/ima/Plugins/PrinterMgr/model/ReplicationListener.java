package com.pelvaro.ima.Plugins.PrinterMgr.model;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataReader;
import com.pelvaro.ima.Ext.Framework.comm.ReplyHandler;

/**
 * Forwards each replication reply to the group that issued the request; always returns 0.
 */
class ReplicationListener	implements ReplyHandler
{
	/**
	* The replication group that created this listener
	*/
    private final ReplicationGroup owner;

	/**
     * Constructor <code>ReplicationListener</code>
	 */
	ReplicationListener(ReplicationGroup owner) 
    {
		this.owner=owner;
	}

	/**
	 * Method <code>handleReply</code>
	 * @param m - replicated message
	 * processes replication reply messages
	 */
	public int handleReply(DataReader m) 
    {
		ReplicationGroup.relayReply(owner,m);
		return 0;
	}
}
