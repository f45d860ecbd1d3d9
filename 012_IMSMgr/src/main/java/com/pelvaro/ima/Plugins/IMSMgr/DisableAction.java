package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

/**
 * This calls handleMoveOrCopyPackage with false, and EnableAction is the same except that it
 * passes true.
 */
class DisableAction extends BaseAction {
	private final IMSMgrViews owner;
	
	DisableAction(IMSMgrViews owner, String text, Icon icon) {
		super(text, icon);
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e) {
		IMSMgrViews.moveOrCopyPackage(owner, false);
	}
}
