package com.pelvaro.ima.Plugins.PolicyMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.AdminMgrSAL.SelectionManager;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction;
import com.pelvaro.ima.Ext.Framework.Tools.DialogService;

/*
 * Action to edit the description of the first selected policy
 */ 
class DeletePolicyAction extends PluginAction
{
	DeletePolicyAction(String text, Icon icon, Icon disabled)
	{
		super(text,icon,disabled);
	}
	
	/**
	 * Ignored while busy or when nothing is selected. Only the first selected item is passed on;
	 * any others are ignored.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if(DialogService.getInstance().isBusy())
			return;

		DataValue[] dvs		= SelectionManager.getSelectedItems();
		DataValue dv 		= null;

		if (dvs == null || dvs[0] == null)
			return;
		
		PolicyPlugin.getInstance().editPolicyDescription(dvs[0]);
	}
}
