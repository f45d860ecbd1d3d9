package com.pelvaro.ima.Plugins.Rm2Plugin.rmwatcher.ui;

import com.pelvaro.ima.Ext.AdminMgrSAL.CompletionHandler;
import com.pelvaro.ima.Ext.AdminMgrSAL.PendingResults;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;

//-----------------------------------------------------------------------------
// clears the owner's pending object once its result is available
class ClearPendingListener extends CompletionHandler
{
	//-----------------------------------------------------------------------------

	private final RmWatcherEventProcessor owner;

	ClearPendingListener( RmWatcherEventProcessor _owner )
	{
		owner = _owner;
	}

	//-----------------------------------------------------------------------------
	public void onCompleted(ImaResult result)
	{
		// The completion argument is not used; the outcome is read from the owner's pending object
		// instead.
		ImaResult pending = PendingResults.resultOf(RmWatcherEventProcessor.getPendingObject(owner));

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
