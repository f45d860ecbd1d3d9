package com.pelvaro.ima.Plugins.PolicyMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Enables PolicyPlugin.lastItem and ignores the current selection. It is skipped while a
 * dialog is busy.
 */
class EnablePolicyShortcutAction extends BaseAction {

	EnablePolicyShortcutAction(String p_name, Icon p_small) {
		super(p_name, p_small);
	}

    public void actionPerformed(ActionEvent e)
    {
		if(ImaContext.getService().isWaiting())
		{
			return;
		}
		
		PolicyPlugin pp = PolicyPlugin.getInstance();
		pp.setPolicyEnabled(PolicyPlugin.lastItem, true);
    }
}
