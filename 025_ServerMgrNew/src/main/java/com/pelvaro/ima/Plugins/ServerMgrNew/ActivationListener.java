/*
 * Reacts to any change of an observed tree node by setting the plugin's refresh-pending flag to
 * true; which node changed is not examined.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew;

import com.pelvaro.ima.Ext.AdminMgrSAL.UsageCounter;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

class ActivationListener extends UsageCounter
{
    private final ServerMgrPlugin plugin;

    ActivationListener(ServerMgrPlugin plugin)
    {
        this.plugin = plugin;
    }

    public void onObjectChanged(ResourceTreeNode page)
    {
        ServerMgrPlugin.storeRefreshPending(this.plugin, true);
    }
}
