package com.pelvaro.ima.Plugins.PolicyMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

/*
 * Action to delete the selected policies, or the last item
 * when at most one is selected
 */ 
class DeletePolicyShortcutAction extends BaseAction
{
	DeletePolicyShortcutAction(String text, Icon icon)
	{
		super(text,icon);
	}
	
	/**
	 * Does nothing while the dialog service is busy. With zero or one item selected it acts on
	 * lastItem, not on the selected item.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if(ImaContext.getService().isWaiting())
			return;

		ResourceTreeNode[] dvs		= com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr.getSelectedObjects();
		
		if (dvs == null || dvs.length <= 1)
			PolicyPlugin.getInstance().deletePolicy(PolicyPlugin.lastItem);
		else
			PolicyPlugin.getInstance().deletePolicies(dvs);
	}
}
