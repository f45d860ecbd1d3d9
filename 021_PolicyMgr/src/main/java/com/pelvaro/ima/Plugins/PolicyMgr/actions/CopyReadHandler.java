/*
 * Runs one copy step for a CopyPolicyDocument. compare passes the event and a fresh
 * PolicyBaseDetails to the controller's policy service, and posts CODE_4 on failure. It then
 * advances the controller view's progress, refreshes the plugin's policy list and returns the
 * result value.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.actions;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.ResultCodes;

class CopyReadHandler implements Scorer {
	CopyReadHandler(CopyPolicyDocument f) {
		controller = f;
	}

	public int compare(ImaEvent request) {	
		OperationResult result = controller.getPolicyService().CreatePolicyObject_R(request, new com.pelvaro.ima.Ext.policy.PolicyBaseDetails());
		if(result.isFailure())
			PolicyPlugin.sendMessage(ResultCodes.CODE_4, result.value, "Policy_Could_Not_Copy_Read");
		// Progress advances and the list refreshes after failures too, so a failed step still
		// counts toward the view's progress.
		controller.view.advanceProgress();
		PolicyPlugin.getInstance().getPolicyList().refresh();
		return result.value;
	}
	private final CopyPolicyDocument controller;
}
