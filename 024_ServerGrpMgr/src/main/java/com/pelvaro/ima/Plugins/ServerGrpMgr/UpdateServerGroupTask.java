package com.pelvaro.ima.Plugins.ServerGrpMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaObject;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.callback.MessageHandler;

/**
  * This class defines a task for Update a Server Group.
  * It is used to create a background thread to do non-blocking RPCs.
	*/
class UpdateServerGroupTask implements MessageHandler
{
	private final ServerGroupClient service;
	private final ImaObject group;
	/**
	 * Passed to the backend exactly as given. Nothing here checks it for null or empty.
	 */
	private final String name;

  /**
   * This is the constructor for the update server group.
   * @param service The server group client to update server group.
   * @param group	 This parameter holds information about the group.
   * @param name	 The new name of the group.
   */
    UpdateServerGroupTask(ServerGroupClient service, ImaObject group, String name)
    {
        this.service = service;
        this.group = group;
        this.name = name;
    }

  	/**
  	 * This method is called to do the actual work for this task.
  	 * @param msg The message containing the information.
  	 * @return	 The result from the backend call.
  	 */
	public int handleMessage(ImaMessage msg)
	{
		ImaResult result;

		// queue the Update Server Group command
		result = service.UpdateServerGroup_R(msg, group, name);

		// The message, the group and the name go to the backend together, and its code is returned
		// unchanged.
		return result.code;
	}
}
