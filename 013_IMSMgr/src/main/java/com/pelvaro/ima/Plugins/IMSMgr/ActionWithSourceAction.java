/*
 * Action that forwards each firing to IMSMgrViews.invokeInstallPackage, passing the owning view
 * given at construction, this action itself and the triggering event; it keeps no other state.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.Framework.DataTypes.FrameworkAction;

class ActionWithSourceAction extends FrameworkAction
{
    private final IMSMgrViews owner;

    ActionWithSourceAction(IMSMgrViews owner, String name, Icon primaryIcon, Icon secondaryIcon)
    {
        super(name, primaryIcon, secondaryIcon);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        IMSMgrViews.invokeInstallPackage(owner, this, e);
    }
}
