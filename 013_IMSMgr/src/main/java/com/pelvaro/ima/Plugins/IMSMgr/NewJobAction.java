/*
 * Icon action tied to an IMSMgrViews owner; firing it passes the owner, this action and the event
 * to the static invokeUninstallPackage, which does the actual work.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.Framework.DataTypes.IconAction;

class NewJobAction extends IconAction {
    private final IMSMgrViews owner;

    NewJobAction(IMSMgrViews owner, String label, Icon icon, Icon disabledIcon) {
        super(label, icon, disabledIcon);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        IMSMgrViews.invokeUninstallPackage(owner, this, event);
    }
}
