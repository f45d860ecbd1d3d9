/*
 * Menu command that moves the first selected node down through PolicyPlugin.moveDown. It is
 * skipped while the context service is waiting or when nothing is selected.
 */
package com.pelvaro.ima.Plugins.PolicyMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class MoveDownMenuAction extends BaseAction
{
	MoveDownMenuAction(String caption, Icon icon)
	{
		super(caption, icon);
	}
	
	public void actionPerformed(ActionEvent event)
	{
		if (ImaContext.getService().isWaiting()) {
			return;
		}
		
		int p = 1;
		
		// Any Ctrl modifier bit in the event raises the step from 1 to 5, so a Ctrl-click calls
		// moveDown(target, 5).
		if ((event.getModifiers() & ActionEvent.CTRL_MASK) > 0)
			p = 5;
		ResourceTreeNode[] items = com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr.getSelectedObjects();
		ResourceTreeNode target = null;

		if (items != null && items[0] != null)
		{
			target = items[0];
			PolicyPlugin.getInstance().moveDown(target, p);
		}
	}
}
