/*
 * Gives a menu a captioned placeholder action that does nothing when performed. The caption is
 * passed to BaseAction, and the parent menu is stored.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.event.ActionEvent;

/* A captioned action that does nothing when performed. */
class EmptyAction extends BaseAction
{
    private final AdminUserMenu parent;

    EmptyAction (AdminUserMenu parent, String caption)
    {
        super (caption);
        this.parent = parent;
    }


    public void actionPerformed (ActionEvent e)
    {
    }
}
