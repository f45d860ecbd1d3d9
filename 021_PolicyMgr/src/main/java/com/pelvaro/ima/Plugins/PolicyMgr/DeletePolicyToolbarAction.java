/*
 * Toolbar command that deletes policies from the admin tree selection, or the context service's
 * current object when nothing is selected, and does nothing while the service is waiting.
 */
package com.pelvaro.ima.Plugins.PolicyMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * With no selection, deletes the dialog's current target. Otherwise passes the whole selection
 * to deletePolicies.
 */
class DeletePolicyToolbarAction extends BaseAction
{
	DeletePolicyToolbarAction(String caption, Icon icon)
	{
		super(caption, icon);
	}
	
	public void actionPerformed(ActionEvent event)
	{
		if (ImaContext.getService().isWaiting()) {
			return;
		}
		
		ResourceTreeNode[] items = com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr.getSelectedObjects();
		ResourceTreeNode target = null;

		// A null array or an empty first slot both count as no selection.
		if (items == null || items[0] == null) {
			PolicyPlugin.getInstance().deletePolicy(ImaContext.getService().getCurrentObject());
			return;
		}
		
		target = items[0];
		
		// Every selected node goes to deletePolicies, not only the first.
		PolicyPlugin.getInstance().deletePolicies(items);
	}
}
