package com.pelvaro.ima.Plugins.PolicyMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Copies every selected item, or the dialog service's last selection when nothing usable is
 * selected.
 */
class CopyPolicyMenuAction extends BaseAction {

	CopyPolicyMenuAction(String p_name, Icon p_small) {
		super(p_name, p_small);
	}
	
    public void actionPerformed(ActionEvent e)
    {
		if(ImaContext.getService().isWaiting())
		{
			return;
		}
		
		ResourceTreeNode[] items = com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr.getSelectedObjects();
		ResourceTreeNode item = null;

		// Only the first element is checked, so a null array or a null first element falls back to
		// the last selection.
		if (items != null && items[0] != null) {		
			PolicyPlugin pp = PolicyPlugin.getInstance();
			pp.copyPolicies(items);
		}
		else {
			PolicyPlugin pp = PolicyPlugin.getInstance();
			pp.copyPolicy(ImaContext.getService().getCurrentObject()); // use last selected item from before
		}
    }	
}
