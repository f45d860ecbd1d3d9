/*
 * Keeps the most recently constructed SettingsMgrPlugin in a static field, so getPlugin can reach
 * it without an instance; each new holder overwrites the previous one.
 */
package com.pelvaro.ima.Plugins.SettingsMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.WindowService;

public class PluginHolder {
    private static SettingsMgrPlugin plugin;
    private ResourceTreeNode context;

    public PluginHolder(SettingsMgrPlugin forPlugin) {
        plugin = forPlugin;
    }
    
    private WindowService registry = ImaContext.getService();

    public void reset() {
    }
    
    public static SettingsMgrPlugin getPlugin() {
        return plugin;
    }
}
