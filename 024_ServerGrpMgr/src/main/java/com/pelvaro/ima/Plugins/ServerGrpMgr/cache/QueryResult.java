package com.pelvaro.ima.Plugins.ServerGrpMgr.cache;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;

import java.util.Hashtable;

/**
  * This class is used by the cache handler to update the appropriate
  * data attributes and send an event regarding the completion of the query
  */
class QueryResult
{

  /**
   * A constructor to create an object of query result call back.
   */

	public QueryResult(ServerCache owner)
	{
		this.owner = owner;
		done = false;
		// Starts as an unknown failure, so a waiter that wakes before any callback sees a failure,
		// never a false success.
		result = new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
	}

	/** A reference to the ServerCache which initiated the request */
	private final ServerCache owner;
	public boolean done;
	public OperationResult result;
	/**
	 * Both tables stay null until a callback fills them.
	 */
	public Hashtable serverGroups;
	public Hashtable servers;
}
