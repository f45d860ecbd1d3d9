/*
 * Bridges Scorer to the plugin: every compare call passes the reply event to removePackageReply on
 * the held plugin and returns that int as is.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/*package*/ class RemovePackageReplyHandler implements Scorer {
    private final IMSIMAPlugin target;

    RemovePackageReplyHandler(IMSIMAPlugin target) {
        this.target = target;
    }

    public int compare(ImaEvent replyMessage) {
        return target.removePackageReply(replyMessage);
    }
}
