/*
 * Toolbar command that moves the first selected node to the top via PolicyPlugin.moveToTop,
 * ignoring clicks while the context service is waiting.
 */
package com.pelvaro.ima.Plugins.PolicyMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class MoveToTopToolbarAction extends BaseAction
{
	MoveToTopToolbarAction(String caption, Icon icon)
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

		// Only the first selected node moves; a null selection or an empty first slot skips the
		// call.
		if (items != null && items[0] != null)
		{
			target = items[0];
			PolicyPlugin.getInstance().moveToTop(target);
		}
	}
}
