package com.pelvaro.ima.Plugins.ViewMgr.icons;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/** Handler class for GET_ICON responses. */
class IconReplyHandler implements Scorer {

    private final IconManager manager;

    IconReplyHandler(IconManager iconManager) {
        manager = iconManager;
    }

    /** Invoke the manager's getIconReply() function. */
    public int compare(ImaEvent reply) {
        // Called with the reply to an icon request; returns the OperationResult code from
        // getIconReply.
        return IconManager.handleIconReply(manager, reply);
    }

}
