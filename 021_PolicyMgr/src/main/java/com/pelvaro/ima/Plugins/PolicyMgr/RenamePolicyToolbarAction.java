package com.pelvaro.ima.Plugins.PolicyMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Action that passes the first selected item to the plugin for renaming. It does nothing while
 * the dialog service reports busy.
 */
class RenamePolicyToolbarAction extends BaseAction {

	RenamePolicyToolbarAction(String p_name, Icon p_small, Icon p_large) {
		super(p_name, p_small, p_large);
	}
	
	public void actionPerformed(ActionEvent e)
	{              
		if(ImaContext.getService().isWaiting())
		{
			return;
		}
		
		ResourceTreeNode[] items = com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr.getSelectedObjects();
		ResourceTreeNode item = null;

		// Only the first element is used; any further selected items are ignored.
		if (items != null && items[0] != null) {		
			PolicyPlugin pp = PolicyPlugin.getInstance();
			pp.createOrRenamePolicy(items[0]);
		}
	}	
}
