package com.pelvaro.ima.Plugins.PrinterMgr.model;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
/**
 * Forwards each replication reply to the group that issued the request; always returns 0.
 */
class ReplicationListener	implements Scorer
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
	public int compare(ImaEvent m) 
    {
		ReplicationGroup.relayReply(owner,m);
		return 0;
	}
}
