/*
 * Runs one delete step for a DeletePolicyDocument. compare deletes through the shared
 * PolicyPlugin.taskQueue rather than through the controller, and posts CODE_3 on failure. It then
 * advances the controller view's progress and refreshes the policy list.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.actions;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.ResultCodes;

class DeleteHandler implements Scorer {

	DeleteHandler(DeletePolicyDocument c) {
		controller = c;
	}

	public int compare(ImaEvent request) {			
		OperationResult result = PolicyPlugin.taskQueue.DeletePolicyObjectByUid_R(request);
		
		if(result.isFailure())
			PolicyPlugin.sendMessage(ResultCodes.CODE_3, result.value, "Policy_Could_Not_Delete");
		controller.view.advanceProgress();
		PolicyPlugin.getInstance().getPolicyList().refresh();
		// The value is returned on failure as well, so the caller gets the same code that was
		// passed to sendMessage.
		return result.value;
	}
	private final DeletePolicyDocument controller;
}
