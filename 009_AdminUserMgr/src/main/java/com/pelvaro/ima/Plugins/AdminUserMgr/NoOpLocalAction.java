/*
 * Named action with an empty handler, so performing it has no effect; it stores an
 * AdminUserMgrPlugin as its owner.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr;

import java.awt.event.ActionEvent;

import com.pelvaro.ima.Ext.Framework.DataTypes.ActionBase;

class NoOpLocalAction extends ActionBase
{
    private final AdminUserMgrPlugin owner;

    NoOpLocalAction(AdminUserMgrPlugin owner, String name) {
        super(name);
        this.owner = owner;
    }

    public void actionPerformed (ActionEvent e)
    {
    }
}
