/*
 * Deletes policies unless the service is waiting: a selection whose first slot holds a node goes
 * to the plugin's bulk delete, otherwise the service's current object is deleted on its own.
 */
package com.pelvaro.ima.Plugins.PolicyMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

/*
 * Action to delete the selected policies, or the current item
 * when nothing is selected
 */ 
class DeletePolicyMenuAction extends BaseAction
{
	DeletePolicyMenuAction(String text, Icon icon)
	{
		super(text,icon);
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if(ImaContext.getService().isWaiting())
			return;

		ResourceTreeNode[] dvs		= com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr.getSelectedObjects();
		ResourceTreeNode dv 		= null;

		// Only the first slot is tested; when it holds a node the whole selection array is passed
		// on unchanged.
		if (dvs == null || dvs[0] == null)
			dv = ImaContext.getService().getCurrentObject();
		else
		{
			PolicyPlugin.getInstance().deletePolicies(dvs);
			return;
		}
		
		PolicyPlugin.getInstance().deletePolicy(dv);
	}
}
