/*
 * Each click goes to the static IMSMgrViews.uninstallPackageGroup with the owner, this action and
 * the event; it differs from UninstallPackageAction only in this call.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

class UninstallPackageGroupAction extends BaseAction {
	private final IMSMgrViews owner;
	
	UninstallPackageGroupAction(IMSMgrViews owner, String text, Icon icon) {
		super(text, icon);
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e) {
		IMSMgrViews.uninstallPackageGroup(owner, this, e);
	}
}
