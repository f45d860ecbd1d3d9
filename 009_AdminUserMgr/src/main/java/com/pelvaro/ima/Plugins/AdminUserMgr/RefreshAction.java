/*
 * Refreshes the owner's host each time it fires, without the busy check that the delete actions
 * make.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.Framework.DataTypes.ActionBase;

class RefreshAction extends ActionBase
{
    private final UserMgrActions owner;

    RefreshAction(UserMgrActions owner, String title, Icon icon, Icon disabledIcon) {
        super(title, icon, disabledIcon);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ev)
    {
        // The host is read through the owner at call time and is not cached here.
        owner.host.refresh();
    }
}
