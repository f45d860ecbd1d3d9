/*
 * An action, built with a name and an icon, that hands each activation to
 * IMSMgrViews.installPackage.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

class InstallPackageAction extends BaseAction
{
    private final IMSMgrViews owner;
    InstallPackageAction(final IMSMgrViews owner, String sName, final Icon icon)
    {
        super(sName, icon);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        // Passes the owner, this action and the event on unchanged.
        IMSMgrViews.installPackage( this.owner, this, e);
    }
}
