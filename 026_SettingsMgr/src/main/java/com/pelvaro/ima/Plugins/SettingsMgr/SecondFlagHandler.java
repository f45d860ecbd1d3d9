/*
 * Turns a runtime response into the feature two flag. onInitialize registers this handler with the
 * runtime client. compare then stores, in SettingsMgrPlugin's static featureTwoEnabled, whether
 * that client parsed the event as a success.
 */
package com.pelvaro.ima.Plugins.SettingsMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.RuntimeSAL.RuntimeZoneClient;

/**
 * Records the feature two response in the shared static flag of SettingsMgrPlugin.
 */
class SecondFlagHandler implements Scorer {

    private final RuntimeZoneClient runtime;
    private final SettingsMgrPlugin plugin;
    
    SecondFlagHandler(SettingsMgrPlugin plugin, RuntimeZoneClient runtime) {
        this.plugin = plugin;
        this.runtime = runtime;
    } // SecondFlagHandler

    public int compare(ImaEvent message) {
        // A failed parse turns the flag off, so each response replaces the earlier state;
        // compare's return value always carries 0.
        boolean enabled = runtime.parseResult(message).isSuccess();
        SettingsMgrPlugin.setFeatureTwoEnabled(enabled);
        return 0;
    } // compare
} // SecondFlagHandler
