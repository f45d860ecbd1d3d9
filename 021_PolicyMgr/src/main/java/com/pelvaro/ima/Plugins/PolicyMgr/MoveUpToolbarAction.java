package com.pelvaro.ima.Plugins.PolicyMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Same as MoveUpMenuAction: moves the first selected item up, 5 steps with Ctrl
 * held, otherwise 1.
 */
class MoveUpToolbarAction extends BaseAction {

	MoveUpToolbarAction(String p_name, Icon p_small) {
		super(p_name, p_small);
	}
	
    public void actionPerformed(ActionEvent e)
    {
		if(ImaContext.getService().isWaiting())
		{
			
		   return;
	   }

		int steps = 1;
	
		if(( e.getModifiers() & ActionEvent.CTRL_MASK) > 0)
			steps = 5;
		
		ResourceTreeNode[] items = com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr.getSelectedObjects();
		ResourceTreeNode item = null;

		// Nothing is moved when the selection array or its first element is null.
		if (items != null && items[0] != null) {		
			PolicyPlugin mp = PolicyPlugin.getInstance();			
			mp.moveUp(items[0], steps);
		}
    }
}
