package com.pelvaro.ima.Plugins.PolicyMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataValue;
import com.pelvaro.ima.Ext.Framework.Tools.DialogService;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Monitors the first selected item. Holding Ctrl when the action fires raises the iteration count
 * from 1 to 5.
 */
class PolicyFirstItemModifierAction extends BaseAction {

	PolicyFirstItemModifierAction(String p_name, Icon p_small) {
		super(p_name, p_small);
	}

    public void actionPerformed(ActionEvent e)
    {
		if(DialogService.getInstance().isBusy())
		{		
			return;
		}
		
		int monitorIterations = 1;
		
		// Only the Ctrl bit is tested, so Ctrl combined with other modifiers also gives 5.
		if(( e.getModifiers() & ActionEvent.CTRL_MASK) > 0)
			monitorIterations = 5;
		
		DataValue[] items = com.pelvaro.ima.Ext.AdminMgrSAL.SelectionService.getSelectedItems();
		DataValue item = null;

		if (items != null && items[0] != null) {		
			com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin mp = com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin.getInstance();			
			mp.monitorItem(items[0], monitorIterations);
		}
    }
}
