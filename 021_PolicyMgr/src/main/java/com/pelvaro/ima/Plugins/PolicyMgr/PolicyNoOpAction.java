/*
 * Named action built without an icon, whose handler returns at once, so firing it changes nothing.
 */
package com.pelvaro.ima.Plugins.PolicyMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.event.ActionEvent;

class PolicyNoOpAction extends BaseAction {

	PolicyNoOpAction(String p_name) {
		super(p_name);
	}

	@Override
	public void actionPerformed(ActionEvent e)	{
		return;
	}	
}
