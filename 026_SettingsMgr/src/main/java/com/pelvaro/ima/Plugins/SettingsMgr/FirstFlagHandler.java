/*
 * Turns a runtime response into the feature one flag. onInitialize registers this handler with the
 * runtime client. compare then stores, in SettingsMgrPlugin's static featureOneEnabled, whether
 * that client parsed the event as a success.
 */
package com.pelvaro.ima.Plugins.SettingsMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.RuntimeSAL.RuntimeZoneClient;

/**
 * Records the feature one response in the shared static flag of SettingsMgrPlugin.
 */
class FirstFlagHandler implements Scorer {

    private final RuntimeZoneClient runtime;
    private final SettingsMgrPlugin plugin;
    
    FirstFlagHandler(SettingsMgrPlugin plugin, RuntimeZoneClient runtime) {
        this.plugin = plugin;
        this.runtime = runtime;
    }
    
    public int compare(ImaEvent message) {
        // A failed parse turns the flag off, so a later response can disable feature one again.
        boolean enabled = runtime.parseResult(message).isSuccess();
        SettingsMgrPlugin.setFeatureOneEnabled(enabled);
        return 0;
    } // compare
} // FirstFlagHandler
