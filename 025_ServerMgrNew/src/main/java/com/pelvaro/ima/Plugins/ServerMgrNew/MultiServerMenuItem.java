/*
 * Menu action that opens the product version dialog for a set of server nodes: the preset servers
 * array when one is assigned, otherwise the nodes selected in the tree at the moment of the click.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog.ProductVersionDialog;

import java.awt.event.ActionEvent;

class MultiServerMenuItem extends MenuActionItem
{
    public ResourceTreeNode[] servers;

    ServerMgrPlugin plugin;

    public MultiServerMenuItem(ServerMgrPlugin plugin, String label)
    {
        super(label);
        this.plugin = plugin;
    }

    public void actionPerformed(ActionEvent event)
    {
        ResourceTreeNode[] targets = this.servers;

        if (targets == null)
        {
            targets = AdminMgr.getSelectedObjects();
        }

        ProductVersionDialog.showForServers(this.plugin, targets);
    }
}
