/*
 * Callback that fetches policy details for a request into a fresh object. If the fetch succeeds,
 * it copies them into the held notification and passes it with its type to the owner's policy
 * list.
 */
package com.pelvaro.ima.Plugins.PolicyMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.policy.PolicyBaseDetails;

class RuleNotifyHandler implements Scorer
{
	private final PolicyPlugin owner;
	private final PolicyBaseDetails notification;
	private final int type;

	RuleNotifyHandler(PolicyPlugin owner, PolicyBaseDetails message, int type)
	{
		this.owner = owner;
		this.notification = message;
		this.type = type;
	}

	@Override
	public int compare(ImaEvent request)
	{
		PolicyBaseDetails callback = new PolicyBaseDetails();
		OperationResult status = PolicyPlugin.taskQueue.GetPolicyBaseDetails_R(request, callback);

		if (status.isSuccess())
		{
			this.notification.copyFrom(callback);
			PolicyPlugin.getPolicyListFor(owner).HandleNotification(this.notification, type);
		}
		// The fetch's own status value goes back to the caller, success or not.
		return status.value;
	}

}
