package com.pelvaro.ima.Plugins.ServerMgrNew;

import com.pelvaro.ima.Ext.AdminMgrSAL.ActivationAdapter;
import com.pelvaro.ima.Ext.Framework.DataTypes.PageData;

class ActivationListener extends ActivationAdapter
{
    private final ServerMgrPlugin plugin;

    ActivationListener(ServerMgrPlugin plugin)
    {
        this.plugin = plugin;
    }

    /**
     * Activation only sets the plugin's refresh-pending flag. No refresh runs here.
     */
    public void onActivated(PageData page)
    {
        ServerMgrPlugin.setRefreshPending(this.plugin, true);
    }
}
