package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

/**
 * Each click goes to IMSMgrViews.removePackageFolder with only the owner, so the event is
 * not passed on.
 */
class RemovePackageFolderAction extends BaseAction {
	private final IMSMgrViews owner;
	
	RemovePackageFolderAction(IMSMgrViews owner, String text, Icon icon) {
		super(text, icon);
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e) {
		IMSMgrViews.removePackageFolder(owner);
	}
}
