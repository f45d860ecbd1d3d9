/*
 * Icon action tied to an IMSMgrViews owner; firing it passes the owner, this action and the
 * triggering event to the static invokeUninstallGroup, doing no work itself.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.Framework.DataTypes.IconAction;

class CopyJobAction extends IconAction {
    private final IMSMgrViews owner;

    CopyJobAction(IMSMgrViews owner, String label, Icon icon, Icon disabledIcon) {
        super(label, icon, disabledIcon);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        IMSMgrViews.invokeUninstallGroup(owner, this, event);
    }
}
