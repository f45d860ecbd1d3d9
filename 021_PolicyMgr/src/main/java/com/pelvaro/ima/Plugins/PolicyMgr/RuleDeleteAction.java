package com.pelvaro.ima.Plugins.PolicyMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.SelectionService;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataValue;
import com.pelvaro.ima.Ext.Framework.Tools.DialogService;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Sends the first selected rule to the bottom through moveToBottom. Ignored while a dialog is
 * busy.
 */
class RuleDeleteAction extends BaseAction
{
	RuleDeleteAction(String caption, Icon icon)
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

		if (items != null && items[0] != null)
		{
			target = items[0];
			PolicyPlugin.getInstance().moveToBottom(target);
		}
	}
}
