/*
 * Wires an appearance panel into the tab lifecycle through syncUi: true on activation, and false
 * on deactivation, after which validateInput decides the result. Nothing is committed on leaving
 * the tab. Closing in mode 2 applies changes unless the ApplicationDocument was cancelled, and
 * every other close releases.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.tabs;

import com.pelvaro.ima.Ext.Framework.DataTypes.TabContext;
import com.pelvaro.ima.Ext.Framework.tabs.TabListener;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.ClientAppearance;

public class ClientAppearanceTab extends ClientAppearance implements TabListener
{
	public ClientAppearanceTab(int appType)
	{
		super(appType, "Client_Appearance_Instructions");
	}

	public void tabActivated(String tabId, TabContext ctx)
	{
		syncUi(true);
	}
 
	public boolean tabDeactivating(String tabId, TabContext ctx)
	{
		syncUi(false);
		return validateInput(true);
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
		return "ClientAppearanceTab";
	}
}
