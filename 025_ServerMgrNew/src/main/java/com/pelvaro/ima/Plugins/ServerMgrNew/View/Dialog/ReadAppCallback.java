package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/**
 * Passes the read application response to the dialog
 */
class ReadAppCallback implements Scorer {
    private final PublishedDesktopDialog parent;
    
    ReadAppCallback(PublishedDesktopDialog parent) {
        this.parent = parent;
    }
    
    /**
     * Callback function after calling reading published application 
     * @param readApp contains the response from the dispatcher
     * @return 0
     */
    public int compare(ImaEvent readApp) {
        // All processing of the read result is done by the dialog. This callback always returns 0.
        parent.handleReadApplication(readApp);
        return 0;
    }

}
