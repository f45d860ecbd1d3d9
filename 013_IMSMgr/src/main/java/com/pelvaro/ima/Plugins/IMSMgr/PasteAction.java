/*
 * Action that, when fired, calls IMSMgrViews.invokePaste with the owning view given at
 * construction; the event is not used and no other state is kept.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.Framework.DataTypes.FrameworkAction;

class PasteAction extends FrameworkAction
{
    private final IMSMgrViews owner;

    PasteAction(IMSMgrViews owner, String name, Icon primaryIcon, Icon secondaryIcon)
    {
        super(name, primaryIcon, secondaryIcon);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        IMSMgrViews.invokePaste(owner);
    }
}
