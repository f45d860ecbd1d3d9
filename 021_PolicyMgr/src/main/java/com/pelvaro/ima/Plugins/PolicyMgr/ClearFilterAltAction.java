package com.pelvaro.ima.Plugins.PolicyMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataValue;
import com.pelvaro.ima.Ext.Framework.Tools.DialogService;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Same behaviour as ClearFilterAction: createOrRenamePolicy with a null DataValue, unless a dialog
 * is busy.
 */
class ClearFilterAltAction extends BaseAction
{
	ClearFilterAltAction(String caption, Icon icon)
	{
		super(caption, icon);
	}
	
	public void actionPerformed(ActionEvent event)
	{
		if (DialogService.getInstance().isBusy()) {
			return;
		}
		
		PolicyPlugin.getInstance().createOrRenamePolicy((DataValue) null);
	}
}
