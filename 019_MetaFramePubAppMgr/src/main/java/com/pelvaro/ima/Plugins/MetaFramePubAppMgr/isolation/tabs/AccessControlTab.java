package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.tabs;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.callbacks.TabListener;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.AccessControlPanel;

public class AccessControlTab extends AccessControlPanel implements TabListener
{
	
	public AccessControlTab(int appType)
	{
		super(appType);
	}

	public void onTabSelected(String tabId, ResourceTreeNode ctx)
	{
		setActive2(true);		
	}

	public boolean canCloseTab(String tabId, ResourceTreeNode ctx)
	{
		// The controls are read back before setExpanded runs; nothing is committed when the
		// tab is left.
		setActive2(false);
		return setExpanded(true);
	}

	public void tabCreated(String tabId, ResourceTreeNode ctx)
	{
	}

	public void onTabClosed(String tabId, ResourceTreeNode ctx)
	{
		// markChanged runs only in mode 2 on a document that was not cancelled; every other path
		// only releases.
		if (getViewType() == 2) {
			if (((ApplicationDocument) getOwner()).isCancelled()) {
				notifyChanged(false);
			}
			else 
				markChanged();
		} else {
			notifyChanged(false);
		}
	}
	
	public String toString()
	{
		return "AccessControlTab";
	}
}
