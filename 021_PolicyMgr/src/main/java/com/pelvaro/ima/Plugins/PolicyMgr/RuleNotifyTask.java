/*
 * Callback that fetches policy details for a request straight into the held notification object,
 * then on success hands it with the stored type to the owner's policy list.
 */
package com.pelvaro.ima.Plugins.PolicyMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.policy.PolicyBaseDetails;

class RuleNotifyTask implements Scorer
{
	private final PolicyPlugin owner;
	private final PolicyBaseDetails notification;
	private final int notificationType;

	RuleNotifyTask(PolicyPlugin owner, PolicyBaseDetails notification, int type)
	{
		this.owner = owner;
		this.notification = notification;
		this.notificationType = type;
	}

	@Override
	public int compare(ImaEvent request) 
	{
		// The fetch fills the held object directly rather than a copy.
		OperationResult status = PolicyPlugin.taskQueue.GetPolicyBaseDetails_R(request,notification);
		
		if (status.isSuccess())
		{
			PolicyPlugin.getPolicyListFor(owner).HandleNotification(notification,
					notificationType);
		}
		return status.value;
	}

}
