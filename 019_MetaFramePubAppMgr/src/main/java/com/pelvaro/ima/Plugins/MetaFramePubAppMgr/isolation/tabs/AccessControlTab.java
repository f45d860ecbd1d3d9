package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.tabs;

import com.pelvaro.ima.Ext.Framework.DataTypes.TabContext;
import com.pelvaro.ima.Ext.Framework.tabs.TabListener;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.AccessControlPanel;

public class AccessControlTab extends AccessControlPanel implements TabListener
{
	
	public AccessControlTab(int appType)
	{
		super(appType);
	}

	public void tabActivated(String tabId, TabContext ctx)
	{
		transferData(true);		
	}

	public boolean tabDeactivating(String tabId, TabContext ctx)
	{
		// The controls are read back before checkAccessRules runs; nothing is committed when the
		// tab is left.
		transferData(false);
		return checkAccessRules(true);
	}

	public void tabCreated(String tabId, TabContext ctx)
	{
	}

	public void tabClosing(String tabId, TabContext ctx)
	{
		// applyChanges runs only in mode 2 on a document that was not cancelled; every other path
		// only releases.
		if (getMode() == 2) {
			if (((ApplicationDocument) getDocument()).isCancelled()) {
				release(false);
			}
			else 
				applyChanges();
		} else {
			release(false);
		}
	}
	
	public String toString()
	{
		return "AccessControlTab";
	}
}
