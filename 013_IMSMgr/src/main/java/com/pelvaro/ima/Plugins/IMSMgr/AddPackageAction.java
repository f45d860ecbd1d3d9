/*
 * Action that, when fired, calls IMSMgrViews.invokeAddPackage with the owning view supplied at
 * construction; the event is not used and the action keeps no other state.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.Framework.DataTypes.FrameworkAction;

class AddPackageAction extends FrameworkAction
{
    private final IMSMgrViews owner;

    AddPackageAction(IMSMgrViews owner, String name, Icon primaryIcon, Icon secondaryIcon)
    {
        super(name, primaryIcon, secondaryIcon);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        IMSMgrViews.invokeAddPackage(owner);
    }
}
