package com.pelvaro.ima.Plugins.ServerGrpMgr.cache;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Plugins.ServerGrpMgr.ServerGroupPlugin;

import java.util.Vector;

/**
  * This private class is used as a callback to handle the enumServersInGroup method
  * issued during queries of specific server groups to populate the information
  * properly.
  */
class EnumServersCallback implements Scorer
{

  /**
   * A constuctor to create an object of type enum servers callback
   */

	EnumServersCallback(ServerCache owner)
	{
		this.owner = owner;
	}


  	/**
  	 * This method is called to handle the entriesParsed event
  	 * @param msg	 The message containing the updated information
  	 * @return result  The result of the transaction
  	 */

	public int compare(ImaEvent msg)
	{
		GroupState groupState;

		// The context must be the GroupState given to enumServersInGroup. Any other type fails the
		// cast before the lock is taken.
		groupState = (GroupState)msg.getPayload();

		synchronized(groupState)
		{
			try
			{
				// Create a temp vector for the servers
				groupState.entries = new Vector();

				groupState.result = ServerGroupPlugin.getTreeManager().EnumServersInServerGroup_R(msg, groupState.entries);
			}
			catch(Exception e)
			{
				groupState.result = new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
			}
			finally
			{
				// Runs even after an exception, so the waiting thread is always woken and finds a
				// result set.
				groupState.modified = true;
				groupState.notify();
			}
		}

		return groupState.result.value;
	}

	private final ServerCache owner;
}
