/*
 * Ties a client settings page to the tab lifecycle: toggleEditState(true) on activation, and
 * toggleEditState(false) then isValid(true) on deactivation, with isValid's answer returned.
 * Closing chooses between applyChanges and release(false). Only mode 2 on an ApplicationDocument
 * that is not cancelled applies changes, so closes in any other mode always release.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.tabs;

import com.pelvaro.ima.Ext.Framework.DataTypes.TabContext;
import com.pelvaro.ima.Ext.Framework.tabs.TabListener;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.ClientSettingsPage;

/**
 *	client settings panel
 */
public class ClientSettingsTab extends ClientSettingsPage implements TabListener
{
	public ClientSettingsTab(int appType)
	{
		super(appType, "Client_Settings_Instructions_T");
	}

	public void tabActivated(String tabId, TabContext ctx)
	{
		toggleEditState(true);
	}

	public boolean tabDeactivating(String tabId, TabContext ctx)
	{		
		toggleEditState(false);
		return isValid(true);
	}

	public void tabCreated(String tabId, TabContext ctx)
	{
	}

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
		return "ClientSettingsTab";
	}
}
