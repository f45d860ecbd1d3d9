/*
 * Menu action that opens a session settings dialog for one server node and keeps its enabled state
 * in step with that server's console status. setEnabled(true) resolves the target, pins it in the
 * server field and defers to refreshEnabled, which StatusCallback also calls when a status reply
 * arrives for the pinned server.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog.SessionSettingsPanel;

import java.awt.event.ActionEvent;

class SingleServerMenuItem extends MenuActionItem
{
    public ResourceTreeNode server;

    ServerMgrPlugin plugin;

    public SingleServerMenuItem(ServerMgrPlugin plugin, String label)
    {
        super(label);
        this.plugin = plugin;

        if (!this.plugin.isClientInstalled())
        {
            super.setEnabled(false);
        }
    }

    public void actionPerformed(ActionEvent event)
    {
        ResourceTreeNode target = this.server;

        if (target == null)
        {
            // With no pinned server only the first selected node is used; the rest of a
            // multi-selection is ignored.
            target = AdminMgr.getSelectedObjects()[0];
        }

        SessionSettingsPanel.launchSessionDialog(this.plugin, target, false, true);
    }

    public void setEnabled(boolean enabled)
    {
        if (!enabled)
        {
            super.setEnabled(false);
        }
        else
        {
            ResourceTreeNode target = this.server;

            if (target == null)
            {
                target = AdminMgr.getSelectedObjects()[0];
            }

            // Only server nodes (type 12) can be targeted
            if (!target.hasValue((short)12))
            {
                super.setEnabled(false);
            }
            else
            {
                // Pinning the node lets StatusCallback match later replies to this item by server
                // name.
                this.server = target;
                this.refreshEnabled(this.plugin.notifier.isServerReady(target.getName()));
            }
        }
    }

    public void refreshEnabled(boolean ready)
    {
        if (!ready)
        {
            super.setEnabled(false);
        }
        else if (!this.plugin.isClientInstalled())
        {
            super.setEnabled(false);
        }
        else if (this.server != null && this.plugin.getComputerName().equals(this.server.getName()) && this.plugin.getLogonId() == 0)
        {
            super.setEnabled(false);
        }
        else
        {
            super.setEnabled(true);
        }
    }
}
