/*
 * Action that, when fired, ignores the event and passes its owning IMSMgrViews to the static
 * IMSMgrViews.addPackage call.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

class AddPackageAction extends BaseAction
{
    private final IMSMgrViews owner;
    AddPackageAction(final IMSMgrViews owner, String sName, final Icon icon)
    {
        super(sName, icon);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        IMSMgrViews.addPackage(this.owner);
    }
}
