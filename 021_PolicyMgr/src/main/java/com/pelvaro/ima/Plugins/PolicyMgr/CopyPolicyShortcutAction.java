package com.pelvaro.ima.Plugins.PolicyMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Copies all selected items only when more than one is selected; otherwise copies
 * PolicyPlugin.lastItem.
 */
class CopyPolicyShortcutAction extends BaseAction {

	CopyPolicyShortcutAction(String p_name, Icon p_small) {
		super(p_name, p_small);
	}
	
    public void actionPerformed(ActionEvent e)
    {
		if(ImaContext.getService().isWaiting())
		{
			return;
		}
		
		ResourceTreeNode[] items = com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr.getSelectedObjects();

		// A single selected item also takes the else branch, so lastItem is copied instead of that
		// item.
		if (items != null && items.length > 1)
			 {		
			PolicyPlugin pp = PolicyPlugin.getInstance();
			pp.copyPolicies(items);
		}
		else {
			PolicyPlugin pp = PolicyPlugin.getInstance();
			pp.copyPolicy(PolicyPlugin.lastItem); // use last selected item from before
		}
    }	
}
