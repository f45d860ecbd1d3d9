/*
 * Toolbar command that moves the first node of the admin tree selection to the bottom via
 * PolicyPlugin.moveToBottom.
 */
package com.pelvaro.ima.Plugins.PolicyMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class MoveToBottomToolbarAction extends BaseAction
{
	MoveToBottomToolbarAction(String caption, Icon icon)
	{
		super(caption, icon);
	}
	
	public void actionPerformed(ActionEvent event)
	{
		// While the context service reports waiting, the click is ignored; a missing selection
		// also leaves the order as it is.
		if (ImaContext.getService().isWaiting()) {
			return;
		}
		
		ResourceTreeNode[] items = com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr.getSelectedObjects();
		ResourceTreeNode target = null;

		if (items != null && items[0] != null)
		{
			target = items[0];
			PolicyPlugin.getInstance().moveToBottom(target);
		}
	}
}
