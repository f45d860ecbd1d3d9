/*
 * Each click goes to the static IMSMgrViews.installPackageGroup, which receives the owner, this
 * action and the event unchanged; nothing else happens here.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

class InstallPackageGroupAction extends BaseAction {
	private final IMSMgrViews owner;
	
	InstallPackageGroupAction(IMSMgrViews owner, String text, Icon icon) {
		super(text, icon);
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e) {
		IMSMgrViews.installPackageGroup(owner, this, e);
	}
}
