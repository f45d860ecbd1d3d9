/*
 * Runs when an object change is reported: it looks up the owner's pending object by its uid and,
 * if found, shows that node, closes the owner's tab only when showing succeeds, and then clears
 * the owner's pending object. If the lookup finds nothing, the pending value is left untouched.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.rmwatcher.ui;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.AdminMgrSAL.UsageCounter;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

//-----------------------------------------------------------------------------
// clears the owner's pending object once its result is available
class ClearPendingListener extends UsageCounter
{
	//-----------------------------------------------------------------------------

	private final RmWatcherEventProcessor owner;

	ClearPendingListener( RmWatcherEventProcessor _owner )
	{
		owner = _owner;
	}

	//-----------------------------------------------------------------------------
	public void onObjectChanged(ResourceTreeNode result)
	{
		ResourceTreeNode pending = AdminMgr.findObjectByUid(RmWatcherEventProcessor.getPendingObject(owner));

		if (pending != null)
		{

			if (AdminMgr.showNode(pending))
			{
				RmWatcherEventProcessor.closeTabFor(owner);
			}

			// The pending object is cleared whether or not showing the node worked, so a failed
			// show still ends the wait for this object.
			RmWatcherEventProcessor.setPendingObject(owner, null);
		}
	}
}
