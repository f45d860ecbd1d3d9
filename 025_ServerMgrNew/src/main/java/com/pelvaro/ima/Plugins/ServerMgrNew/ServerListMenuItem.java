/*
 * Menu action that shows the update panel for the nodes currently selected in the tree.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog.FtaUpdatePanel;

import java.awt.event.ActionEvent;

class ServerListMenuItem extends MenuActionItem
{
    ServerMgrPlugin plugin;

    public ServerListMenuItem(ServerMgrPlugin plugin, String label)
    {
        super(label);
        this.plugin = plugin;
    }

    public void actionPerformed(ActionEvent event)
    {
        // A click while the shared service reports it is waiting is dropped, not queued, so the
        // panel opens only when the service is idle.
        if (ImaContext.getService().isWaiting())
        {
            return;
        }

        ResourceTreeNode[] selection = AdminMgr.getSelectedObjects();

        FtaUpdatePanel.show(this.plugin, selection);
    }
}
