/*
 * Adapts the Scorer callback to the plugin: compare passes each reply event to
 * addPackageFolderReply on the held plugin and returns that result unchanged.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/*package*/ class AddPackageFolderReplyHandler implements Scorer {
    private final IMSIMAPlugin target;

    AddPackageFolderReplyHandler(IMSIMAPlugin target) {
        this.target = target;
    }

    public int compare(ImaEvent replyMessage) {
        return target.addPackageFolderReply(replyMessage);
    }
}
