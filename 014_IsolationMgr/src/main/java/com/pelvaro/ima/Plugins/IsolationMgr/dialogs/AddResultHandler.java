package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.SettingsData;
import com.pelvaro.ima.Ext.Framework.Tools.ToolUtil;
import com.pelvaro.ima.Ext.Framework.interfaces.AsyncHandler;
import com.pelvaro.ima.Plugins.IsolationMgr.AieErrorReporter;

class AddResultHandler implements AsyncHandler
{
	private final CreateAiePanel owner;
	
	AddResultHandler (CreateAiePanel anOwner)
	{
		owner = anOwner;
	}
	
	public int handleResult (SettingsData aSettings)
	{
		// Reset before completeAdd, which receives nodeId to fill in.
		owner.nodeId.value = 0L;
		ImaResult result = owner.executor.completeAdd (aSettings, owner.nodeId);

		ToolUtil.getInstance().setBusy(false);

		owner.progress.enable (-1, true);
		// Checked before the general failure test so an existing item gets its own report.
		if (result.code == ImaResult.IMA_RESULT_ALREADY_EXISTS)
			AieErrorReporter.reportError (-1071579117);
		else if (result.isFailure())
			AieErrorReporter.reportErrorWithResult (-1071579133, result);
		else
		{
			// Only success refreshes the source node and closes the dialog; after an error the
			// dialog stays open.
			if (owner.valueSource != null)
				AdminMgr.refreshNode (owner.valueSource);

			ToolUtil.getInstance().closeDialog (owner.dialog);
		}
		return 0;
	}
	
}
