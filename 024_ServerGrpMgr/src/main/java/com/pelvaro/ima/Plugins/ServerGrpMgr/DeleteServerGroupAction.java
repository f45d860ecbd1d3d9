package com.pelvaro.ima.Plugins.ServerGrpMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/**
 * This class defines a task for deleting a Server Group from IMA. It is
 * used to create a background thread to use non-blocking RPCs.
 */
class DeleteServerGroupAction implements Scorer
{
	/**
	 * Fixed at construction, so each handler instance always acts on one client and one group.
	 */
	private final ServerGroupClient service;
	private final ResourceTreeNode group;

	/**
	 * This constructor is used to create the Task object.
	 * @param svc The ServerGroupClient object that initiates the call to the backed.
	 * @param g The server group to be deleted.
	 */
    DeleteServerGroupAction(ServerGroupClient svc, ResourceTreeNode g)
    {
        service = svc;
        group = g;
    }


	/**
	 * This method is called to do the actual work for this task.
	 * @param msg The message containing deleted information.
	 * @return	 Returns the result of deleting server group in backend.
	 */

	public int compare(ImaEvent msg)
	{
		OperationResult result;

		// The group comes from the constructor, not from the message. The backend's result code is
		// returned unchanged as this handler's result.
		result = service.DeleteServerGroup_R(msg, group);

		return result.value;
	}
}
