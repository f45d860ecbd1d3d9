package com.pelvaro.ima.Plugins.ServerGrpMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/**
  * This class defines a task to request adding new servers to a server group
  * from IMA. It is used to create a background thread to avoid blocking RPCs
  */
class AddMembersToServerGroupAction implements Scorer
{
	private final ServerGroupClient service;
	/**
	 * The group is fixed at construction, and every message this instance handles is applied to
	 * it.
	 */
	private final ResourceTreeNode group;



  /**
   * This is the constructor to create the object for adding servers to a server group.
   * @param service The server group client to add the servers to the server g.
   * @param group	 This parameter holds information for the server group.
   */
    AddMembersToServerGroupAction(ServerGroupClient service, ResourceTreeNode group)
    {
        this.service = service;
        this.group = group;
    }


  	/**
  	 * This method is called to do the actual work for this task.
  	 * @param msg The message containing the information.
  	 * @return	 The result of adding servers to the server group in backend.
  	 */
	public int compare(ImaEvent msg)
	{
		// This backend call takes the group before the message, unlike the delete, rename and
		// update calls, so keep that argument order. The backend code is returned unchanged.
		OperationResult result;

		// add the servers to the selected Server Group
		result = service.addMembersToServerGroup_R(group, msg);

		return result.value;
	}
}
