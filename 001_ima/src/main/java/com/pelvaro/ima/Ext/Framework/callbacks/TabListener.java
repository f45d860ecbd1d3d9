/*
 * Receives tab events keyed by a string id with a node; canCloseTab returns a boolean answer for a
 * close request.
 */
package com.pelvaro.ima.Ext.Framework.callbacks;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

public interface TabListener {
	boolean canCloseTab(String tabId, ResourceTreeNode node);
	
	void onTabSelected(String tabId, ResourceTreeNode node);

	void onTabClosed(String tabId, ResourceTreeNode node);
    
    void tabCreated(String tabId, ResourceTreeNode node);
}
