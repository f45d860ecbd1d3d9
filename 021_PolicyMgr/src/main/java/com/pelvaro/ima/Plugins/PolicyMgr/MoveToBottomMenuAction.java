/*
 * Menu command that sends the first selected node to the bottom via PolicyPlugin.moveToBottom,
 * unless the context service is waiting.
 */
package com.pelvaro.ima.Plugins.PolicyMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class MoveToBottomMenuAction extends BaseAction
{
	MoveToBottomMenuAction(String caption, Icon icon)
	{
		super(caption, icon);
	}
	
	public void actionPerformed(ActionEvent event)
	{
		if (ImaContext.getService().isWaiting()) {
			return;
		}
		
		ResourceTreeNode[] items = com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr.getSelectedObjects();
		ResourceTreeNode target = null;

		// The move runs only when a selection array exists and its first slot is filled; further
		// selected nodes are not moved.
		if (items != null && items[0] != null)
		{
			target = items[0];
			PolicyPlugin.getInstance().moveToBottom(target);
		}
	}
}
