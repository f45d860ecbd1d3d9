package com.pelvaro.ima.Plugins.PolicyMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataValue;
import com.pelvaro.ima.Ext.Framework.Tools.DialogService;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Calls createOrRenamePolicy with null. Ignored while a dialog is busy.
 */
class ClearFilterAction extends BaseAction
{
	ClearFilterAction(String caption, Icon icon)
	{
		super(caption, icon);
	}
	
	public void actionPerformed(ActionEvent event)
	{
		if (DialogService.getInstance().isBusy()) {
			return;
		}
		
		// The cast types the null argument as DataValue, which picks the overload if more than one
		// accepts null.
		PolicyPlugin.getInstance().createOrRenamePolicy((DataValue) null);
	}
}
