/*
 * Each performed event goes to the owner's OnDeleteJob instance method, with this action passed as
 * the source alongside the event.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

class DeleteJobAction extends BaseAction {
	private final IMSMgrViews owner;
	
	DeleteJobAction(IMSMgrViews owner, String text, Icon icon) {
		super(text, icon);
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e) {
		owner.OnDeleteJob(this, e);
	}
}
