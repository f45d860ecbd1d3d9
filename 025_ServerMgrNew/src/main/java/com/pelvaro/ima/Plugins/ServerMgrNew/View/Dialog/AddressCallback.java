package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/**
 * Passes the address lookup response to the settings panel
 */
class AddressCallback implements Scorer {
    private final SessionSettingsPanel parent;
    
    AddressCallback(SessionSettingsPanel parent) {
        this.parent = parent;
    }
    
    /**
     * Callback function after getting the address of a server by its host ID
     * @param message the response from the dispatcher
     * @return 0
     */
    public int compare(ImaEvent message) {
        // All handling is left to the panel. The result is 0 whatever the message contains.
        parent.handleGetAddressByHostID(message);
        return 0;
    }

}
