/*
 * Toolbar command that moves the first node of the admin tree selection down via
 * PolicyPlugin.moveDown. It does nothing while the context service is waiting or when there is no
 * selection.
 */
package com.pelvaro.ima.Plugins.PolicyMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class MoveDownToolbarAction extends BaseAction
{
	MoveDownToolbarAction(String caption, Icon icon)
	{
		super(caption, icon);
	}
	
	public void actionPerformed(ActionEvent event)
	{
		if (ImaContext.getService().isWaiting()) {
			return;
		}
		
		int p = 1;
		
		// The step is 1 for a plain click and 5 when the event carries the Ctrl modifier.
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
