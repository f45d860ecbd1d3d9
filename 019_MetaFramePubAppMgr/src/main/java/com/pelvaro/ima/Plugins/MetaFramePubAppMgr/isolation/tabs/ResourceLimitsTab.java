package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.tabs;

import com.pelvaro.ima.Ext.Framework.DataTypes.TabContext;
import com.pelvaro.ima.Ext.Framework.tabs.TabListener;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.ResourceLimitsPanel;

public class ResourceLimitsTab extends ResourceLimitsPanel implements TabListener
{
	public ResourceLimitsTab(int appType)
	{
		super(appType, "Resource_Limits_Instructions");
	}

	public void tabActivated(String tabId, TabContext ctx)
	{
		transferData(true);
	}

	/**
	 * The controls are read back before validating; nothing is committed when leaving, only
	 * through applyChanges at close.
	 */
	public boolean tabDeactivating(String tabId, TabContext ctx)
	{
		transferData(false);
		return validateInput(true);
	}

	public void tabCreated(String tabId, TabContext ctx)
	{
	}

	/**
	 * applyChanges runs only in mode 2 when the document is not cancelled; every other path only
	 * releases.
	 */
	public void tabClosing(String tabId, TabContext ctx)
	{
		if (getMode() == 2) {
			if (((ApplicationDocument)getDocument()).isCancelled()) {		
				release(false);
			}
			else {
				applyChanges();
			}
		} else {
			release(false);
		}		
	}
	
	public String toString()
	{
		return "ResourceLimitsTab";
	}
}
