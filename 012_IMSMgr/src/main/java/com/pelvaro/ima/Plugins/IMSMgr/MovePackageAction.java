package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

/**
 * This calls moveOrCopyPackage with true, and CopyPackageAction is the same except that it
 * passes false.
 */
class MovePackageAction extends BaseAction {
	private final IMSMgrViews owner;
	
	MovePackageAction(IMSMgrViews owner, String text, Icon icon) {
		super(text, icon);
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e) {
		IMSMgrViews.moveOrCopyPackage(owner, true);
	}
}
