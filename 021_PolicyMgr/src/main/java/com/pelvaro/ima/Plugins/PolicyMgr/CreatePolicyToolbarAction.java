package com.pelvaro.ima.Plugins.PolicyMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Calls createOrRenamePolicy with null. Ignored while a dialog is busy.
 */
class CreatePolicyToolbarAction extends BaseAction
{
	CreatePolicyToolbarAction(String caption, Icon icon)
	{
		super(caption, icon);
	}
	
	public void actionPerformed(ActionEvent event)
	{
		if (ImaContext.getService().isWaiting()) {
			return;
		}
		
		// The cast types the null argument as ResourceTreeNode, which picks the overload if more than one
		// accepts null.
		PolicyPlugin.getInstance().createOrRenamePolicy((ResourceTreeNode) null);
	}
}
