package com.pelvaro.ima.Plugins.PolicyMgr.actions;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.TaskRequest;
import com.pelvaro.ima.Ext.Framework.tasks.TaskHandler;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.ResultCodes;

class DeleteHandler implements TaskHandler {

	DeleteHandler(DeletePolicyDocument c) {
		controller = c;
	}

	/**
	 * The view update and list refresh run whether or not the delete failed; the caller still gets
	 * the raw result code.
	 */
	public int handle(TaskRequest request) {			
		ImaResult result = PolicyPlugin.taskQueue.delete(request);
		
		if(result.failed())
			PolicyPlugin.reportError(ResultCodes.DELETE_ERROR, result.code, "Policy_Could_Not_Delete");
		controller.view.update();
		PolicyPlugin.getInstance().getPolicyList().refresh();
		return result.code;
	}
	private final DeletePolicyDocument controller;
}
