/*
 * The action is built with text only and no icon, and actionPerformed is empty, so performing it
 * has no effect.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

class NoOpAction extends BaseAction {
	private final IMSMgrViews owner;
	
	NoOpAction(IMSMgrViews owner, String text) {
		super(text);
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e) {
	}
}
