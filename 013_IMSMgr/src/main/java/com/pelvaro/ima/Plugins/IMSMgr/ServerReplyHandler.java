/*
 * Adapts Scorer to the plugin: compare hands each reply event to queryJobServersExtendedReply on
 * the held plugin and returns its int unchanged.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/*package*/ class ServerReplyHandler implements Scorer {
    private final IMSIMAPlugin target;

    ServerReplyHandler(IMSIMAPlugin target) {
        this.target = target;
    }

    public int compare(ImaEvent replyMessage) {
        return target.queryJobServersExtendedReply(replyMessage);
    }
}
