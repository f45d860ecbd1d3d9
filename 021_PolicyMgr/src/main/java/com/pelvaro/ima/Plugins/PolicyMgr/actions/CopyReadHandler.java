package com.pelvaro.ima.Plugins.PolicyMgr.actions;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.TaskRequest;
import com.pelvaro.ima.Ext.Framework.tasks.TaskHandler;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.ResultCodes;

class CopyReadHandler implements TaskHandler {
	CopyReadHandler(CopyPolicyDocument f) {
		controller = f;
	}

	/**
	 * The view update and list refresh run whether or not the copy failed; the caller still gets
	 * the raw result code.
	 */
	public int handle(TaskRequest request) {	
		ImaResult result = controller.getPolicyService().copy(request);
		if(result.failed())
			PolicyPlugin.reportError(ResultCodes.COPY_ERROR, result.code, "Policy_Could_Not_Copy_Read");
		controller.view.update();
		PolicyPlugin.getInstance().getPolicyList().refresh();
		return result.code;
	}
	private final CopyPolicyDocument controller;
}
