/*
 * Action that, when fired, calls IMSMgrViews.invokeMoveOrCopy on the owning view with false; it
 * differs from EnableAction only in that flag and does not use the event.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.Framework.DataTypes.FrameworkAction;

class DisableAction extends FrameworkAction
{
    private final IMSMgrViews owner;

    DisableAction(IMSMgrViews owner, String name, Icon primaryIcon, Icon secondaryIcon)
    {
        super(name, primaryIcon, secondaryIcon);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        IMSMgrViews.invokeMoveOrCopy(owner, false);
    }
}
