package com.pelvaro.ima.Plugins.ServerGrpMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/**
  * This class defines a task for Renaming a Server Group.
  * It is used to create a background thread to do non-blocking RPCs.
  */
class RenameServerGroupAction implements Scorer
{
	private final ServerGroupClient service;
	/**
	 * Fixed at construction, so every rename handled by this instance targets the same group.
	 */
	private final ResourceTreeNode group;
  /**
   * Constructor for the rename server group . It sets the server group
   * and the client service.
   * @param service The server group client to modify the server group.
   * @param group	 This parameter holds information about server group.
   */
    RenameServerGroupAction(ServerGroupClient service, ResourceTreeNode group)
    {
        this.service = service;
        this.group = group;
    }

	/**
	 * This method is called to do the actual work for this task.
	 * @param msg The message containing rename.
	 * @return	 The result from the backend call.
	 */
	public int compare(ImaEvent msg)
	{
		OperationResult result;

		// queue the Rename Server Group command
		result = service.RenameServerGroup_R(msg, group);

		// The backend's code is returned unchanged, so a failed rename shows up only in this
		// return value. Nothing here updates the server cache.
		return result.value;
	}
}
