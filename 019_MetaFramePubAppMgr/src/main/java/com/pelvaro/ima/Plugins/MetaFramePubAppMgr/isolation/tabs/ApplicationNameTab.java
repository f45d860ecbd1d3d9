/*
 * Connects a name panel to the tab lifecycle. Data moves into the controls on activation, and on
 * deactivation it is read back, validated and committed; on close it is applied or released.
 * Unlike the location tab, deactivation does this in every mode; only closing checks mode 2 and
 * the document's cancelled state.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.tabs;

import com.pelvaro.ima.Ext.Framework.DataTypes.TabContext;
import com.pelvaro.ima.Ext.Framework.tabs.TabListener;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.AppNamePanel;

public class ApplicationNameTab extends AppNamePanel implements TabListener
{
	public ApplicationNameTab(int appType)
	{
		super(appType,false);
		
		// Set after super returns, so it overrides whatever the panel constructor left in the
		// inherited flag.
		dirty = true;
	}

	public void loadFromModel() {
		super.loadFromModel();
	}
		
	public void tabActivated(String tabId, TabContext ctx)
	{
		transferData(true);
	}

	public boolean tabDeactivating(String tabId, TabContext ctx)
	{
		transferData(false);
		boolean result = validateInput(true);
		if (result)
			commitValues();

		return result;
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
		return "ApplicationNameTab";
	}
}
