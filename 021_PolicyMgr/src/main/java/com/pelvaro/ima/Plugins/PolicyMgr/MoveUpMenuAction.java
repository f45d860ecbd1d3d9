/*
 * Menu handler that moves one policy up through PolicyPlugin.moveUp, doing nothing while the
 * dialog service is waiting or when the selection array or its first entry is null.
 */
package com.pelvaro.ima.Plugins.PolicyMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Moves the first selected item up. Holding Ctrl when the action fires raises the step count
 * from 1 to 5.
 */
class MoveUpMenuAction extends BaseAction {

	MoveUpMenuAction(String p_name, Icon p_small) {
		super(p_name, p_small);
	}

    public void actionPerformed(ActionEvent e)
    {
		if(ImaContext.getService().isWaiting())
		{		
			return;
		}
		
		int steps = 1;
		
		// The Ctrl bit is tested on its own, so Ctrl+Shift also gives 5 steps; entries after
		// items[0] are never moved.
		if(( e.getModifiers() & ActionEvent.CTRL_MASK) > 0)
			steps = 5;
		
		ResourceTreeNode[] items = com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr.getSelectedObjects();
		ResourceTreeNode item = null;

		if (items != null && items[0] != null) {		
			com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin mp = com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin.getInstance();			
			mp.moveUp(items[0], steps);
		}
    }
}
