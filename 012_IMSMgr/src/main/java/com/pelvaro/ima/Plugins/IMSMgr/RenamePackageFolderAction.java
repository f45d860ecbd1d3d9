package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

/**
 * Renames the package folder that the owner stored as this action's admin object.
 */
class RenamePackageFolderAction extends BaseAction {
	private final IMSMgrViews owner;
	
	RenamePackageFolderAction(IMSMgrViews owner, String text, Icon icon) {
		super(text, icon);
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e) {
		IMSMgrViews.renamePackageFolder(owner, IMSMgrViews.actionAdminObject(owner, this));
	}
}
