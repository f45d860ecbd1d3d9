/*
 * Action that passes its owner, itself and the event to IMSMgrViews.removePackage; the public
 * items array starts null and can be set before the action fires.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

class RemovePackageAction extends BaseAction
{
    private final IMSMgrViews owner;
    public RemovePackageAction(final IMSMgrViews owner, String sName, final Icon icon)
    {
        super(sName, icon);
        this.owner = owner;
        items = null;
    }

    public void actionPerformed(ActionEvent e)
    {
        IMSMgrViews.removePackage(this.owner, this, e);
    }

    public ResourceTreeNode items[];

}
