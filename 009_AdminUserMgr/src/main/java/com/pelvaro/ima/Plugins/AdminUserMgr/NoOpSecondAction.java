/*
 * Named action whose handler is empty, so firing it changes nothing; it keeps its UserMgrActions
 * owner.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr;

import java.awt.event.ActionEvent;

import com.pelvaro.ima.Ext.Framework.DataTypes.ActionBase;

class NoOpSecondAction extends ActionBase
{
    private final UserMgrActions owner;

    NoOpSecondAction(UserMgrActions owner, String name) {
        super(name);
        this.owner = owner;
    }

    public void actionPerformed (ActionEvent e)
    {
    }
}
