package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/**
 * Callback that ignores the response message
 *
 */
class IgnoringCallback implements Scorer {
    private final FileTypeUpdateHandler parent;
    
    IgnoringCallback(FileTypeUpdateHandler parent) {
        this.parent = parent;
    }
    
    /**
     * Callback function that does nothing with the response
     * @param credential the response from the dispatcher
     * @return 0
     */
    public int compare(ImaEvent credential) {
        // The response is discarded, and 0 is returned whatever the message holds.
        return 0;
    }

}
