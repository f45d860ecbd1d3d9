package com.pelvaro.ima.Plugins.PolicyMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.SelectionService;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataValue;
import com.pelvaro.ima.Ext.Framework.Tools.DialogService;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Moves the first selected rule down, one step or five with Ctrl.
 */
class RuleMoveAction extends BaseAction
{
	RuleMoveAction(String caption, Icon icon)
	{
		super(caption, icon);
	}
	
	public void actionPerformed(ActionEvent event)
	{
		if (DialogService.getInstance().isBusy()) {
			return;
		}
		
		int p = 1;
		
		if ((event.getModifiers() & ActionEvent.CTRL_MASK) > 0)
			p = 5;
		DataValue[] items = SelectionService.getSelectedItems();
		DataValue target = null;

		// Nothing happens without a selection, and any further selected items are left in place.
		if (items != null && items[0] != null)
		{
			target = items[0];
			PolicyPlugin.getInstance().moveDown(target, p);
		}
	}
}
