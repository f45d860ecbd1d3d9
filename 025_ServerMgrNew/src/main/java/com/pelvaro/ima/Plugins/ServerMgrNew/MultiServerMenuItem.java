package com.pelvaro.ima.Plugins.ServerMgrNew;

import com.pelvaro.ima.Ext.AdminMgrSAL.SelectionManager;
import com.pelvaro.ima.Ext.Framework.DataTypes.PageData;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog.ProductVersionDialog;

import java.awt.event.ActionEvent;

class MultiServerMenuItem extends MenuActionItem
{
    public PageData[] servers;

    ServerMgrPlugin plugin;

    public MultiServerMenuItem(ServerMgrPlugin plugin, String label)
    {
        super(label);
        this.plugin = plugin;
    }

    public void actionPerformed(ActionEvent event)
    {
        // An explicitly set server array takes precedence. The current selection supplies the
        // targets only when it is null.
        PageData[] targets = this.servers;

        if (targets == null)
        {
            targets = SelectionManager.getSelection();
        }

        ProductVersionDialog.showForServers(this.plugin, targets);
    }
}
