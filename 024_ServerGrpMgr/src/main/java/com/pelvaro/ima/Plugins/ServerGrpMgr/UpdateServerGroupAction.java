package com.pelvaro.ima.Plugins.ServerGrpMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/**
  * This class defines a task for Update a Server Group.
  * It is used to create a background thread to do non-blocking RPCs.
	*/
class UpdateServerGroupAction implements Scorer
{
	private final ServerGroupClient service;
	private final ResourceTreeNode group;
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
    UpdateServerGroupAction(ServerGroupClient service, ResourceTreeNode group, String name)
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
	public int compare(ImaEvent msg)
	{
		OperationResult result;

		// queue the Update Server Group command
		result = service.UpdateServerGroup_R(msg, group, name);

		// The message, the group and the name go to the backend together, and its code is returned
		// unchanged.
		return result.value;
	}
}
