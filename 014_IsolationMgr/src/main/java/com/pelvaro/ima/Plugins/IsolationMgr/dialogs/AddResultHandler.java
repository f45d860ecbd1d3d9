/*
 * Finishes an add request for the create panel: it runs the owner's executor with the received
 * event, then restores the cursor and buttons. After that it either reports an error or refreshes
 * the source object and closes the dialog.
 */
package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Plugins.IsolationMgr.AieErrorReporter;

class AddResultHandler implements Scorer
{
	private final CreateAiePanel owner;
	
	AddResultHandler (CreateAiePanel anOwner)
	{
		owner = anOwner;
	}
	
	public int compare(ImaEvent aSettings)
	{
		// Reset before invokeRef, which receives nodeId to fill in.
		owner.nodeId.value = 0L;
		OperationResult result = owner.executor.invokeRef (aSettings, owner.nodeId);

		ImaContext.getService().setWaitCursor(false);

		owner.progress.setButtonsEnabled (-1, true);
		// Already-exists is checked before the general failure test so that it gets its own
		// message; on either error the dialog stays open.
		if (result.value == OperationResult.IMA_RESULT_ALREADY_EXISTS)
			AieErrorReporter.reportError (-1071579117);
		else if (result.isFailure())
			AieErrorReporter.reportErrorWithResult (-1071579133, result);
		else
		{
			if (owner.valueSource != null)
				AdminMgr.refreshObject (owner.valueSource);

			ImaContext.getService().closeDialog (owner.dialog);
		}
		return 0;
	}
	
}
