package com.pelvaro.ima.Plugins.ServerGrpMgr.cache;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.callback.MessageHandler;
import com.pelvaro.ima.Plugins.ServerGrpMgr.ServerGroupPlugin;

import java.util.Vector;

/**
  * This private class is used as a callback to handle the EnumServers method
  * issued during queries of specific server groups to populate the information
  * properly.
  */
class EnumServersCallback implements MessageHandler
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

	public int handleMessage(ImaMessage msg)
	{
		GroupState groupState;

		// The context must be the GroupState given to enumServersInGroup. Any other type fails the
		// cast before the lock is taken.
		groupState = (GroupState)msg.getContext();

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
				groupState.result = new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
			}
			finally
			{
				// Runs even after an exception, so the waiting thread is always woken and finds a
				// result set.
				groupState.modified = true;
				groupState.notify();
			}
		}

		return groupState.result.code;
	}

	private final ServerCache owner;
}
