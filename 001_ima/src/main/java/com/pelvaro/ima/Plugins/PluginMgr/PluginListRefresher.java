package com.pelvaro.ima.Plugins.PluginMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.VersionedItem;

import java.util.Hashtable;

/**
 * Loads the plug-ins, fills the menu item list from them and tells the farm manager when done.
 */
class PluginListRefresher implements Runnable
{
    private final IMAPluginManager farmPanel;

    PluginListRefresher(final IMAPluginManager farmPanel)
    {
        this.farmPanel = farmPanel;
    }

    public void run()
    {
        IMAPluginManager.pluginsOf(farmPanel).loadPlugins();
        Hashtable plugins = IMAPluginManager.pluginsOf(farmPanel).getAllItems();
        int nPlugins = plugins.size();
        // The array is sized from the same table, so toArray fills this exact array rather than
        // allocating a new one.
        IMAPluginManager.setMenuItems(farmPanel, new VersionedItem[nPlugins]);
        plugins.values().toArray(IMAPluginManager.menuItemsOf(farmPanel));
        IMAPluginManager.pluginsOf(farmPanel).startPlugins();

        // Notify farmMgr that it can continue
        synchronized (IMAPluginManager.farmMgrOf(farmPanel).lock)
        {
            // loaded is set while holding lock and before notifyAll, so a waiter that checks it
            // under the same lock cannot miss the signal.
            IMAPluginManager.farmMgrOf(farmPanel).ready = true;
            IMAPluginManager.farmMgrOf(farmPanel).lock.notifyAll();
        }
    }
}
