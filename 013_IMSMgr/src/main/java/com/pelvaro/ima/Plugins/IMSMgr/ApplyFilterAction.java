/*
 * Icon action tied to an IMSMgrViews owner; firing it asks the owner for an admin object keyed by
 * this action and hands that object to invokeRenameFolder.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.Framework.DataTypes.IconAction;

class ApplyFilterAction extends IconAction {
    private final IMSMgrViews owner;

    ApplyFilterAction(IMSMgrViews owner, String label, Icon icon, Icon disabledIcon) {
        super(label, icon, disabledIcon);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        IMSMgrViews.invokeRenameFolder(owner, IMSMgrViews.invokeGetAdminObject(owner, this));
    }
}
