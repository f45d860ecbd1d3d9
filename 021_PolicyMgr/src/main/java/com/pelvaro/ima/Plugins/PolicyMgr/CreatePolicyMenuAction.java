package com.pelvaro.ima.Plugins.PolicyMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Same behaviour as CreatePolicyToolbarAction: createOrRenamePolicy with a null ResourceTreeNode, unless a dialog
 * is busy.
 */
class CreatePolicyMenuAction extends BaseAction
{
	CreatePolicyMenuAction(String caption, Icon icon)
	{
		super(caption, icon);
	}
	
	public void actionPerformed(ActionEvent event)
	{
		if (ImaContext.getService().isWaiting()) {
			return;
		}
		
		PolicyPlugin.getInstance().createOrRenamePolicy((ResourceTreeNode) null);
	}
}
