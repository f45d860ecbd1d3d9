/*
 * Toolbar handler that, unless the dialog service is waiting, reads the admin manager's selection
 * and passes its first node to PolicyPlugin.setPolicyEnabled with true.
 */
package com.pelvaro.ima.Plugins.PolicyMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Enables the first selected policy, the same call EnablePolicyMenuAction makes.
 */
class EnablePolicyToolbarAction extends BaseAction {

	EnablePolicyToolbarAction(String p_name, Icon p_small) {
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

		// Nothing happens for a null array or a null first entry; with two policies selected, only
		// items[0] is enabled and the second keeps its state.
		if (items != null && items[0] != null) {		
			com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin mp = com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin.getInstance();
			mp.setPolicyEnabled(items[0], true);
		}
    }
}
