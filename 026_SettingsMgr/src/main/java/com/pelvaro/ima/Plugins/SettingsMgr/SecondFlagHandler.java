package com.pelvaro.ima.Plugins.SettingsMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.RuntimeMessage;
import com.pelvaro.ima.Ext.Framework.api.MessageHandler;
import com.pelvaro.ima.Ext.RuntimeSAL.RuntimeClient;

/**
 * Records the feature two response in the shared static flag of c.
 */
class SecondFlagHandler implements MessageHandler {

    private final RuntimeClient runtime;
    private final c plugin;
    
    SecondFlagHandler(c plugin, RuntimeClient runtime) {
        this.plugin = plugin;
        this.runtime = runtime;
    } // SecondFlagHandler

    public int handleMessage(RuntimeMessage message) {
        // Only whether the response is set is kept. The rest of the message is ignored.
        boolean enabled = runtime.getResponse(message).isSet();
        c.setFeatureTwoEnabled(enabled);
        return 0;
    } // handleMessage
} // SecondFlagHandler
