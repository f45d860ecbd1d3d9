package com.pelvaro.ima.Plugins.Rm2Plugin.rmwatcher.ui;

import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.AdminMgrSAL.PendingResults;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;

//-----------------------------------------------------------------------------
// clears the owner's pending object once its result is available
class ClearPendingListener implements Scorer
{
	//-----------------------------------------------------------------------------

	private final RmWatcherEventProcessor owner;

	ClearPendingListener( RmWatcherEventProcessor _owner )
	{
		owner = _owner;
	}

	//-----------------------------------------------------------------------------
	public void onCompleted(OperationResult result)
	{
		// The completion argument is not used; the outcome is read from the owner's pending object
		// instead.
		OperationResult pending = PendingResults.resultOf(RmWatcherEventProcessor.getPendingObject(owner));

		// With no result yet, the pending object stays in place. Once a result exists, the pending
		// object is cleared whether or not the tab was closed.
		if (pending != null)
		{

			if (PendingResults.isSuccessful(pending))
			{
				RmWatcherEventProcessor.closeTabOf(owner);
			}

			RmWatcherEventProcessor.setPendingObject(owner, null);
		}
	}
}
