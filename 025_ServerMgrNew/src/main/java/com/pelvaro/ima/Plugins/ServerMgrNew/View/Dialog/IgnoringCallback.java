package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

import com.pelvaro.ima.Ext.Framework.DataTypes.DispatchMessage;
import com.pelvaro.ima.Ext.Framework.callback.ResponseHandler;

/**
 * Callback that ignores the response message
 *
 */
class IgnoringCallback implements ResponseHandler {
    private final ServerDialogHost parent;
    
    IgnoringCallback(ServerDialogHost parent) {
        this.parent = parent;
    }
    
    /**
     * Callback function that does nothing with the response
     * @param credential the response from the dispatcher
     * @return 0
     */
    public int handleResponse(DispatchMessage credential) {
        // The response is discarded, and 0 is returned whatever the message holds.
        return 0;
    }

}
