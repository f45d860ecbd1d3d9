/*
 * Hands every Scorer compare event to queryAllServerGroupInstallsReply on the plugin it was built
 * with and returns that method's int result unchanged.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/*package*/ class QueryAllServerGroupInstallsReplyHandler implements Scorer {
    private final IMSIMAPlugin target;

    QueryAllServerGroupInstallsReplyHandler(IMSIMAPlugin target) {
        this.target = target;
    }

    public int compare(ImaEvent replyMessage) {
        return target.queryAllServerGroupInstallsReply(replyMessage);
    }
}
