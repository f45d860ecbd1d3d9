package com.pelvaro.ima.Plugins.PolicyMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResultStatus;
import com.pelvaro.ima.Ext.Framework.DataTypes.TaskContext;
import com.pelvaro.ima.Ext.Framework.tasks.Task;
import com.pelvaro.ima.Ext.notification.Notification;

/**
 * Task that reads a notification from the queue and passes it, with its type, to the owner's
 * policy list.
 */
class RuleNotifyTask implements Task
{
	private final PolicyPlugin owner;
	private final Notification notification;
	private final int notificationType;

	RuleNotifyTask(PolicyPlugin owner, Notification notification, int type)
	{
		this.owner = owner;
		this.notification = notification;
		this.notificationType = type;
	}

	@Override
	public int run(TaskContext request) 
	{
		ResultStatus status = PolicyPlugin.taskQueue.readNotification(request,notification);
		
		if (status.isSuccess())
		{
			// Skipped when the read fails. The read's status code is still returned.
			PolicyPlugin.getPolicyListFor(owner).HandleNotification(notification,
					notificationType);
		}
		return status.code;
	}

}
