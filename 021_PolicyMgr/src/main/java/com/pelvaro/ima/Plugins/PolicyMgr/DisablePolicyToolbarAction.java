/*
 * Toolbar handler that, unless the dialog service is waiting, reads the admin manager's current
 * selection and asks the PolicyPlugin singleton to disable one policy.
 */
package com.pelvaro.ima.Plugins.PolicyMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Disables the first selected policy, passing false as the second argument, the same call
 * DisablePolicyMenuAction makes.
 */
class DisablePolicyToolbarAction extends BaseAction {

	DisablePolicyToolbarAction(String p_name, Icon p_small) {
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

		// A null array or a null first entry disables nothing; with several policies selected,
		// only items[0] is disabled.
		if (items != null && items[0] != null) {		
			PolicyPlugin pp = PolicyPlugin.getInstance();
			pp.setPolicyEnabled(items[0], false);
		}
    }
}
