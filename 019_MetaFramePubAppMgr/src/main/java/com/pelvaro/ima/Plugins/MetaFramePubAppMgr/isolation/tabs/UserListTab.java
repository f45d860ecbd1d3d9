/*
 * Connects a user list panel to the tab lifecycle and records the list's enabled state in the
 * document's state flags. Activation runs loadData, loadFromModel and transferData(true) in that
 * order. Deactivation only checks input and, on success, clears the list's modified mark. Closing
 * applies changes in mode 2 unless the ApplicationDocument was cancelled, otherwise releasing.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.tabs;

import com.pelvaro.ima.Ext.Framework.DataTypes.StateFlags;
import com.pelvaro.ima.Ext.Framework.DataTypes.TabContext;
import com.pelvaro.ima.Ext.Framework.document.Document;
import com.pelvaro.ima.Ext.Framework.tabs.TabListener;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.UserListPanel;

public class UserListTab extends UserListPanel implements TabListener
{
	public UserListTab(int appType)
	{
		super(appType, "User_List_Instructions_T", false);
	}

	public void tabActivated(String tabId, TabContext ctx)
	{
		loadData();
		loadFromModel();
		transferData(true);
	}

	public boolean tabDeactivating(String tabId, TabContext ctx)
	{
		boolean result;
		result  = checkInput(true);
		
		if(result)
			userList.setModified(false);

		return result;
	}

	public void tabCreated(String tabId, TabContext ctx)
	{
	}

	public void tabClosing(String tabId, TabContext ctx)
	{
		if (getMode() == 2) {
			if (((ApplicationDocument)getDocument()).isCancelled())
				release(false);
			else 
				applyChanges();
		}
		else {
			release(false);
		}
	}
	
	/**
	 * Also records the state in the document's flag 23.
	 */
	public void setListEnabled(boolean enabled)
	{ 
		super.setListEnabled(enabled);
		Document owner = this.getDocument();
		
		// With no document, or a document without state flags, the panel state still changes but
		// no flag is written.
		if (owner==null)
			return;
		
        StateFlags logs = owner.getStateFlags();
        
        if (logs==null)
        	return;
        
        logs.setFlag(23, enabled);		
	}
	
	public boolean validate(boolean showErrors)
	{ 
		// The caller's showErrors is ignored; super.validate always receives false.
		return super.validate(false);
	}

	public String toString()
	{
		return "UserListTab";
	}
	
	private boolean dirty = false;

}
