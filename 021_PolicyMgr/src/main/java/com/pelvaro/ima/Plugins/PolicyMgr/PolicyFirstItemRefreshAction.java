package com.pelvaro.ima.Plugins.PolicyMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataValue;
import com.pelvaro.ima.Ext.Framework.Tools.DialogService;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Same as PolicyFirstItemModifierAction: monitors the first selected item, 5 iterations with Ctrl
 * held, otherwise 1.
 */
class PolicyFirstItemRefreshAction extends BaseAction {

	PolicyFirstItemRefreshAction(String p_name, Icon p_small) {
		super(p_name, p_small);
	}
	
    public void actionPerformed(ActionEvent e)
    {
		if(DialogService.getInstance().isBusy())
		{
			
		   return;
	   }

		int monitorIterations = 1;
	
		if(( e.getModifiers() & ActionEvent.CTRL_MASK) > 0)
			monitorIterations = 5;
		
		DataValue[] items = com.pelvaro.ima.Ext.AdminMgrSAL.SelectionService.getSelectedItems();
		DataValue item = null;

		// Nothing is monitored when the selection array or its first element is null.
		if (items != null && items[0] != null) {		
			PolicyPlugin mp = PolicyPlugin.getInstance();			
			mp.monitorItem(items[0], monitorIterations);
		}
    }
}
