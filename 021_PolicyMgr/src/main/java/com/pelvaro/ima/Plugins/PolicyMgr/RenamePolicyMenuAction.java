/*
 * Passes the first selected node to the plugin's createOrRenamePolicy, unless the service is
 * waiting or nothing is selected.
 */
package com.pelvaro.ima.Plugins.PolicyMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

/*
 * Action to rename a single policy
 */ 
class RenamePolicyMenuAction extends BaseAction
{
	RenamePolicyMenuAction(String name, Icon icon, Icon disabled)
	{
		super(name,icon,disabled);
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if(ImaContext.getService().isWaiting())
			return;

		ResourceTreeNode[] dvs		= com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr.getSelectedObjects();
		ResourceTreeNode dv 		= null;

		// With several nodes selected only the first reaches the plugin; the rest are ignored.
		if (dvs == null || dvs[0] == null)
			return;
		
		PolicyPlugin.getInstance().createOrRenamePolicy(dvs[0]);
	}
}
