package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataMessage;
import com.pelvaro.ima.Ext.Framework.messaging.MessageCallback;

/*
* Passes the DCS reply to the host.
*/
class DcsUpdateCallback implements MessageCallback {

    private final DcsHost host;

    DcsUpdateCallback(DcsHost pHost) {
        host = pHost;
    }

    /**
     * Used by syncEnabled. Unlike DcsRefreshCallback, it leaves dcsRequested unchanged.
     */
    public int onReply(DataMessage inMsg) {
        host.handleDcsReply(inMsg);
        return 0;
    }
}
