/*
 * Toolbar command that opens filter editing for the first node of the admin tree selection, doing
 * nothing while the context service is waiting.
 */
package com.pelvaro.ima.Plugins.PolicyMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class EditSettingsToolbarAction extends BaseAction
{
	EditSettingsToolbarAction(String caption, Icon icon)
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

		// Without a selection there is no node to edit, so the method returns before reaching the
		// plugin.
		if (items == null || items[0] == null) {
			return;
		}
		
		target = items[0];
		
		PolicyPlugin.getInstance().editPolicyFilters(target);
	}
}
