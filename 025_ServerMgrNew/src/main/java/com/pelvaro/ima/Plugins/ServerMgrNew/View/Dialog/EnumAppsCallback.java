package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

import com.pelvaro.ima.Ext.Framework.DataTypes.DispatchMessage;
import com.pelvaro.ima.Ext.Framework.callback.ResponseHandler;

/**
 * Passes the enumerated applications response to the dialog
 *
 */
class EnumAppsCallback implements ResponseHandler {
    private final PublishedDesktopDialog parent;
    
    EnumAppsCallback(PublishedDesktopDialog parent) {
        this.parent = parent;
    }
    
    /**
     * Callback function after calling enumerating published application 
     * @param enumApp contains the response from the dispatcher
     * @return 0
     */
    public int handleResponse(DispatchMessage enumApp) {
        // All processing of the enumeration result is done by the dialog. This callback always
        // returns 0.
        parent.handleEnumApps(enumApp);
        return 0;
    }

}
