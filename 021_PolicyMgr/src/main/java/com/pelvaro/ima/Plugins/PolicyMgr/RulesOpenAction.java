package com.pelvaro.ima.Plugins.PolicyMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.SelectionService;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataValue;
import com.pelvaro.ima.Ext.Framework.Tools.DialogService;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * With no selection, connects to the dialog's current target. Otherwise passes the whole selection
 * to deletePolicies.
 */
class RulesOpenAction extends BaseAction
{
	RulesOpenAction(String caption, Icon icon)
	{
		super(caption, icon);
	}
	
	public void actionPerformed(ActionEvent event)
	{
		if (DialogService.getInstance().isBusy()) {
			return;
		}
		
		DataValue[] items = SelectionService.getSelectedItems();
		DataValue target = null;

		if (items == null || items[0] == null) {
			PolicyPlugin.getInstance().onConnect(DialogService.getInstance().getCurrentTarget());
			return;
		}
		
		target = items[0];
		
		// Every selected item is passed here, not only items[0].
		PolicyPlugin.getInstance().deletePolicies(items);
	}
}
