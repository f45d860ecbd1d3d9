package com.pelvaro.ima.Plugins.ServerMgrNew;

import com.pelvaro.ima.Ext.AdminMgrSAL.SelectionManager;
import com.pelvaro.ima.Ext.Framework.DataTypes.PageData;
import com.pelvaro.ima.Ext.Framework.Tools.Environment;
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
        // In a read-only environment the action does nothing and no dialog opens.
        if (Environment.getInstance().isReadOnly())
        {
            return;
        }

        // The whole selection is passed on, not just the first page.
        PageData[] selection = SelectionManager.getSelection();

        FtaUpdatePanel.showDialog(this.plugin, selection);
    }
}
