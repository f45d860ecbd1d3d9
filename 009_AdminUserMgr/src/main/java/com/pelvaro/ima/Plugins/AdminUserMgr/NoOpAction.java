/*
 * Named action that does nothing when performed; it only keeps a reference to its UserMgrActions
 * owner.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr;

import java.awt.event.ActionEvent;

import com.pelvaro.ima.Ext.Framework.DataTypes.ActionBase;

class NoOpAction extends ActionBase
{
    private final UserMgrActions owner;

    NoOpAction(UserMgrActions owner, String name) {
        super(name);
        this.owner = owner;
    }

    public void actionPerformed (ActionEvent e)
    {
    }
}
