package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/**
 * Passes the minimal application settings response to the dialog
 *
 */
class MinimalAppSettingsCallback implements Scorer {
    private final PublishedDesktopDialog parent;
    
    MinimalAppSettingsCallback(PublishedDesktopDialog parent) {
        this.parent = parent;
    }
    
    /**
     * Callback function after calling getting minimal application settings 
     * @param minSettings contains the response from the dispatcher
     * @return 0
     */
    public int compare(ImaEvent minSettings) {
        // All processing of the minimal settings result is done by the dialog. This callback
        // always returns 0.
        parent.handleGetMinimalAppSettings(minSettings);
        return 0;
    }

}
