/*
 * Adapts a client requirements panel to the tab lifecycle. syncWithUi(true) runs on activation,
 * and on deactivation syncWithUi(false) runs before acceptsChange(true), whose answer becomes the
 * tab's result. Changes reach the model only at close, through applyChanges, and only in mode 2 on
 * a document that was not cancelled; other closes call release(false).
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.tabs;

import com.pelvaro.ima.Ext.Framework.DataTypes.TabContext;
import com.pelvaro.ima.Ext.Framework.tabs.TabListener;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.ClientRequirementsPanel;

public class ClientRequirementsTab extends ClientRequirementsPanel implements
		TabListener {

	public ClientRequirementsTab(int appType) {
		super(appType, "Client_Requirements_Instructions_T");
	}

	public void tabActivated(String tabId, TabContext ctx) {
		syncWithUi(true);
	}

	public boolean tabDeactivating(String tabId, TabContext ctx) {
		syncWithUi(false);
		return acceptsChange(true);
	}

	public void tabCreated(String tabId, TabContext ctx) {
	}

	public void tabClosing(String tabId, TabContext ctx) {
		if (getMode() == 2) {			
			if (((ApplicationDocument) getDocument()).isCancelled()) {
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
		return "ClientRequirementsTab";
	}
}
