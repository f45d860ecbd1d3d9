/*
 * Gives a dialog a captioned action that does nothing when triggered. The caption is passed to
 * BaseAction, and the owning plugin is stored.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.event.ActionEvent;

/* A captioned action that does nothing when performed. */
class DialogEmptyAction extends BaseAction
{
    private final AdminUserMgrPlugin owner;

    DialogEmptyAction (AdminUserMgrPlugin owner, String caption)
    {
        super(caption);
        this.owner = owner;
    }


    public void actionPerformed (ActionEvent e)
    {
    }
}
