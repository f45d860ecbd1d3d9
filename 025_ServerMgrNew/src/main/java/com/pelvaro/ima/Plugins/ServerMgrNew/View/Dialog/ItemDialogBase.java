package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.ServerViewBase;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ConnectionStats;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.SessionContainer;

/**
 * currentItem holds the edits made so far, and savedItem holds the state to revert to.
 */
public abstract class ItemDialogBase extends ServerViewBase
{	
    protected int pageIndex = 0;
    //Current state for changes made up to this point since the dialog was opened.
    ConnectionStats currentItem;
    //Saved state for reverting to the condition at which the dialog was opened.
    ConnectionStats savedItem;

    public void setPageIndex(int index) 
    {
        pageIndex = index;
    }

    protected void reloadItem()
    {
        //Get the node for this view.
        SessionContainer node = (SessionContainer) getOwner();
        // The node is refreshed before its status session is read and pushed back as the current
        // status.
        node.refreshSessionStatus();
        node.updateSessionStatus(node.getStatusSession());
    }

    //When the client presses the "Reset Counters" button
    protected void restoreItem()
    {
        // Uses a clone, so later edits to currentItem leave savedItem untouched.
        currentItem = (ConnectionStats)savedItem.clone();
    }

	public void newItem()
	{
		currentItem = new ConnectionStats();
		// Both fields share one instance until restoreItem replaces currentItem with a clone.
		savedItem = currentItem;
	}

    //Close the status dialog.
    protected void applyChanges()
    {
		getServerMgr().closeSessionStatusDialog();
    }

    //Launch in-product help.
    protected void showHelp()
    {
        IMAHelpMgr.showHelp("jatStatus");
    }
}
