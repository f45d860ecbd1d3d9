/*
 * Icon action tied to an IMSMgrViews owner; firing it ignores the event and calls the static
 * invokeAddFolder with only the owner, so no action context reaches it.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.Framework.DataTypes.IconAction;

class RefreshAction2 extends IconAction {
    private final IMSMgrViews owner;

    RefreshAction2(IMSMgrViews owner, String label, Icon icon, Icon disabledIcon) {
        super(label, icon, disabledIcon);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        IMSMgrViews.invokeAddFolder(owner);
    }
}
