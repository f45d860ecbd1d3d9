package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

/**
 * Shows the actions of the isolation environments folder below the New button; the plug-in
 * that owns the folder offers there to create an environment.
 */
class NewIsolationAction implements ActionListener
{
    private final IsolationPanel owner;

    NewIsolationAction(IsolationPanel owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        Object root = owner.isolationTree.getModel().getRoot();
        if (root instanceof ResourceTreeNode)
            AdminMgr.showPopupAt((ResourceTreeNode)root, owner.newButton, 0, owner.newButton.getHeight());
    }
}
