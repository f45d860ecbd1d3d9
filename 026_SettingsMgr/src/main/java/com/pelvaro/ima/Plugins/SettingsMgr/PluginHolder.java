package com.pelvaro.ima.Plugins.SettingsMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ConsoleNode;
import com.pelvaro.ima.Ext.Framework.Tools.ConsoleContext;
import com.pelvaro.ima.Ext.Framework.api.ConsoleUi;

/**
 * Holds the most recently constructed plugin in a static field.
 */
public class PluginHolder {
    private static c plugin;
    private ConsoleNode context;

    public PluginHolder(c forPlugin) {
        // Each new plugin replaces the one stored earlier. getPlugin returns null until a plugin
        // has been constructed.
        plugin = forPlugin;
    }
    
    private ConsoleUi registry = ConsoleContext.getUi();

    public void reset() {
    }
    
    public static c getPlugin() {
        return plugin;
    }
}
