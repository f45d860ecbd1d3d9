/*
 * Drives a server list panel through the tab lifecycle and mirrors the list's enabled state into
 * the document. Activation transfers data, loads, refreshes the list and updates the controls, in
 * that order. A successful deactivation disables the list, and closing always releases regardless
 * of mode or cancellation.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.tabs;

import com.pelvaro.ima.Ext.Framework.DataTypes.TabContext;
import com.pelvaro.ima.Ext.Framework.tabs.TabListener;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.ServerListPanel;

public class ServerListTab extends ServerListPanel implements TabListener
{
	public ServerListTab(int appType)
	{
		super(appType);
	}

	public void tabActivated(String tabId, TabContext ctx)
	{				
		transferData(true);
		loadData();
		serverList.refresh();
		updateControls();		
	}

	public boolean tabDeactivating(String tabId, TabContext ctx)
	{		
		transferData(false);
		boolean result = validateInput(true);
		
		if (result)
			setListEnabled(false);

		return result;
	}

	public void tabCreated(String tabId, TabContext ctx)
	{
	}

	public void tabClosing(String tabId, TabContext ctx)
	{					
		release(false);
	}

	public void ViewDataUpdated(Object v)
	{		
		// v must be a Boolean: null throws NullPointerException and any other type
		// ClassCastException, before the flag or the list is touched.
		boolean d = ((Boolean) v).booleanValue();
		// keep the document's flag 23 in step with the list state
		getDocument().getStateFlags().setFlag(23,d);
		serverList.setEnabled(d);
				
		if (d)
			serverList.enableEntries();
		else
			serverList.disableEntries();
	}
	
	public String toString()
	{
		return "ServerListTab";
	}

}
