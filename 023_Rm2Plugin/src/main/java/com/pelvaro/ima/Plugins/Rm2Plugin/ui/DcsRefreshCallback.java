package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataMessage;
import com.pelvaro.ima.Ext.Framework.messaging.MessageCallback;

/*
* Handles the DCS reply requested after the capability check and marks
* the DCS as requested.
*/
class DcsRefreshCallback implements MessageCallback {

    private final DcsQueryCallback parent;

    DcsRefreshCallback(DcsQueryCallback pQc) {
        parent = pQc;
    }

    /**
     * The reply is handled before the request is marked done, so isServiceRunning turns true only
     * after the DCS state is updated.
     */
    public int onReply(DataMessage inMsg) {
        DcsQueryCallback.getHost(parent).handleDcsReply(inMsg);
        DcsHost.dcsRequested = true;
        return 0;
    }
}
