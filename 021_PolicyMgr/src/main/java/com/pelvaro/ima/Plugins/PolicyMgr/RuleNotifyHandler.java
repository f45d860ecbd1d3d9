package com.pelvaro.ima.Plugins.PolicyMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResultStatus;
import com.pelvaro.ima.Ext.Framework.DataTypes.TaskContext;
import com.pelvaro.ima.Ext.Framework.tasks.Task;
import com.pelvaro.ima.Ext.notification.Notification;
import com.pelvaro.ima.Ext.notification.NotificationDetails;

/**
 * Task that reads notification details, attaches them to the notification, and then dispatches it.
 */
class RuleNotifyHandler implements Task
{
	private final PolicyPlugin owner;
	private final Notification notification;
	private final int type;

	RuleNotifyHandler(PolicyPlugin owner, Notification message, int type)
	{
		this.owner = owner;
		this.notification = message;
		this.type = type;
	}

	@Override
	public int run(TaskContext request)
	{
		NotificationDetails callback = new NotificationDetails();
		ResultStatus status = PolicyPlugin.taskQueue.readDetails(request, callback);

		if (status.isSuccess())
		{
			// The details are set on the shared notification object before dispatch, so the
			// handler sees them.
			this.notification.setDetails(callback);
			PolicyPlugin.getPolicyListFor(owner).HandleNotification(this.notification, type);
		}
		// Returns the read status even when the dispatch is skipped.
		return status.code;
	}

}
