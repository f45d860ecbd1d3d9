/*
 * Icon action tied to an IMSMgrViews owner; firing it calls the owner's OnProperties with this
 * action and the event, leaving all behaviour to that handler.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.Framework.DataTypes.IconAction;

class PropertiesAction extends IconAction {
    private final IMSMgrViews owner;

    PropertiesAction(IMSMgrViews owner, String label, Icon icon, Icon disabledIcon) {
        super(label, icon, disabledIcon);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        owner.OnProperties(this, event);
    }
}
