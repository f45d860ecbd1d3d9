package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

/**
 * The owner's admin object for this action goes to handleMoveOrCopyPackage, where EnableAction and
 * DisableAction pass a fixed flag instead.
 */
class ToggleSelectedAction extends BaseAction {
	private final IMSMgrViews owner;
	
	ToggleSelectedAction(IMSMgrViews owner, String text, Icon icon) {
		super(text, icon);
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e) {
		IMSMgrViews.handleMoveOrCopyPackage(owner, IMSMgrViews.getActionAdminObject(owner, this));
	}
}
