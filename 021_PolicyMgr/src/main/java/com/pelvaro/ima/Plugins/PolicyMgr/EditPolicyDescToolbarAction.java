/*
 * Edits the description of the first selected node, the same way the menu action does, and does
 * nothing while the service is waiting or with no selection.
 */
package com.pelvaro.ima.Plugins.PolicyMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

/*
 * Action to edit the description of the first selected policy
 */ 
class EditPolicyDescToolbarAction extends BaseAction
{
	EditPolicyDescToolbarAction(String text, Icon icon, Icon disabled)
	{
		super(text,icon,disabled);
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if(ImaContext.getService().isWaiting())
			return;

		ResourceTreeNode[] dvs		= com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr.getSelectedObjects();
		ResourceTreeNode dv 		= null;

		// A null array or null first slot means nothing is selected, so the action returns without
		// calling the plugin.
		if (dvs == null || dvs[0] == null)
			return;
		
		PolicyPlugin.getInstance().editPolicyDescription(dvs[0]);
	}
}
