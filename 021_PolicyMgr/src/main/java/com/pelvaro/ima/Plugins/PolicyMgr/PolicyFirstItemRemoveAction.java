package com.pelvaro.ima.Plugins.PolicyMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataValue;
import com.pelvaro.ima.Ext.Framework.Tools.DialogService;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Removes only the first selected item through the plugin; other selected items are left alone,
 * and nothing happens while busy.
 */
class PolicyFirstItemRemoveAction extends BaseAction {
	
	PolicyFirstItemRemoveAction(String p_name, Icon p_small) {
		super(p_name, p_small);
	}
		
	public void actionPerformed(ActionEvent e)
	{
		if(DialogService.getInstance().isBusy())
		{
			return;
		}
		
		DataValue[] items = com.pelvaro.ima.Ext.AdminMgrSAL.SelectionService.getSelectedItems();
		DataValue item = null;

		if (items != null && items[0] != null) {		
			PolicyPlugin pp = PolicyPlugin.getInstance();
			pp.removeItem(items[0]);
		}
	}	
}
