package com.pelvaro.ima.Plugins.PolicyMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.AdminMgrSAL.SelectionManager;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction;
import com.pelvaro.ima.Ext.Framework.Tools.DialogService;

/*
 * Action to delete the selected policies, or the last item
 * when at most one is selected
 */ 
class ShowPoliciesAction extends PluginAction
{
	ShowPoliciesAction(String text, Icon icon)
	{
		super(text,icon);
	}
	
	/**
	 * Does nothing while the dialog service is busy. With zero or one item selected it acts on
	 * lastItem, not on the selected item.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if(DialogService.getInstance().isBusy())
			return;

		DataValue[] dvs		= SelectionManager.getSelectedItems();
		
		if (dvs == null || dvs.length <= 1)
			PolicyPlugin.getInstance().deletePolicy(PolicyPlugin.lastItem);
		else
			PolicyPlugin.getInstance().deletePolicies(dvs);
	}
}
