package com.pelvaro.ima.Plugins.PolicyMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.AdminMgrSAL.SelectionManager;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction;
import com.pelvaro.ima.Ext.Framework.Tools.DialogService;

/*
 * Action to delete the selected policies, or the current item
 * when nothing is selected
 */ 
class ShowSinglePolicyAction extends PluginAction
{
	ShowSinglePolicyAction(String text, Icon icon)
	{
		super(text,icon);
	}
	
	/**
	 * Ignored while the dialog service is busy. With no selection, or a null first entry, it falls
	 * back to the dialog's current item.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if(DialogService.getInstance().isBusy())
			return;

		DataValue[] dvs		= SelectionManager.getSelectedItems();
		DataValue dv 		= null;

		if (dvs == null || dvs[0] == null)
			dv = DialogService.getInstance().getCurrentItem();
		else
		{
			// Any selection, even a single item, goes through deletePolicies.
			PolicyPlugin.getInstance().deletePolicies(dvs);
			return;
		}
		
		PolicyPlugin.getInstance().deletePolicy(dv);
	}
}
