package com.pelvaro.ima.Plugins.PolicyMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.AdminMgrSAL.SelectionManager;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction;
import com.pelvaro.ima.Ext.Framework.Tools.DialogService;

/*
 * Action to open a single policy from a folder
 */ 
class OpenPolicyAction extends PluginAction
{
	OpenPolicyAction(String name, Icon icon, Icon disabled)
	{
		super(name,icon,disabled);
	}
	
	/**
	 * Ignored while busy or with no selection. Only the first selected item is passed to
	 * createOrRenamePolicy.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if(DialogService.getInstance().isBusy())
			return;

		DataValue[] dvs		= SelectionManager.getSelectedItems();
		DataValue dv 		= null;

		if (dvs == null || dvs[0] == null)
			return;
		
		PolicyPlugin.getInstance().createOrRenamePolicy(dvs[0]);
	}
}
