package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/*
* Handles the DCS reply requested after the capability check and marks
* the DCS as requested.
*/
class DcsRefreshCallback implements Scorer {

    private final DcsQueryCallback parent;

    DcsRefreshCallback(DcsQueryCallback pQc) {
        parent = pQc;
    }

    /**
     * The reply is handled before the request is marked done, so isServiceRunning turns true only
     * after the DCS state is updated.
     */
    public int compare(ImaEvent inMsg) {
        DcsQueryCallback.getHost(parent).handleDcsReply(inMsg);
        DcsHost.dcsRequested = true;
        return 0;
    }
}
