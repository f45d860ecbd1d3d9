/*
 * Icon action tied to an IMSMgrViews owner; firing it discards the event and calls the static
 * invokeRemoveFolder with just the owner.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.Framework.DataTypes.IconAction;

class StartJobAction extends IconAction {
    private final IMSMgrViews owner;

    StartJobAction(IMSMgrViews owner, String label, Icon icon, Icon disabledIcon) {
        super(label, icon, disabledIcon);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        IMSMgrViews.invokeRemoveFolder(owner);
    }
}
