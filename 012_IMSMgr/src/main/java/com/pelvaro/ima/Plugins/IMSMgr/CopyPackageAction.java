package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

/**
 * This calls moveOrCopyPackage with false, and MovePackageAction is the same except that it
 * passes true.
 */
class CopyPackageAction extends BaseAction {
	private final IMSMgrViews owner;
	
	CopyPackageAction(IMSMgrViews owner, String text, Icon icon) {
		super(text, icon);
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e) {
		IMSMgrViews.moveOrCopyPackage(owner, false);
	}
}
