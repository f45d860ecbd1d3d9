package com.pelvaro.ima.Plugins.ServerGrpMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/**
 * This class defines a task for deleting a Server Group from IMA. It is
 * used to create a background thread to use non-blocking RPCs.
 */
class DeleteServerGroupTask implements Scorer
{
	/**
	 * Both references are fixed at construction, so one instance serves exactly one group
	 * deletion.
	 */
	private final ServerGroupClient service;
	private final ResourceTreeNode group;

	/**
	 * This constructor is used to create the Task object.
	 * @param svc The ServerGroupClient object that initiates the call to the backed.
	 * @param g The server group to be deleted.
	 */
    DeleteServerGroupTask(ServerGroupClient svc, ResourceTreeNode g)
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

		// The message carries the reply and the group comes from the constructor. Whatever code
		// the backend returns is passed straight back.
		result = service.DeleteServerGroup_R(msg, group);

		return result.value;
	}
}
