package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/**
 * Passes the enumerated applications response to the dialog
 *
 */
class EnumAppsCallback implements Scorer {
    private final PublishedDesktopDialog parent;
    
    EnumAppsCallback(PublishedDesktopDialog parent) {
        this.parent = parent;
    }
    
    /**
     * Callback function after calling enumerating published application 
     * @param enumApp contains the response from the dispatcher
     * @return 0
     */
    public int compare(ImaEvent enumApp) {
        // All processing of the enumeration result is done by the dialog. This callback always
        // returns 0.
        parent.handleEnumApps(enumApp);
        return 0;
    }

}
