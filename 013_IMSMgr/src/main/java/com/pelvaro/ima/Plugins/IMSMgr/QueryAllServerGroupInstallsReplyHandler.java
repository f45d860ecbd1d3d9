package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.messaging.IReplyHandler;

/*package*/ class QueryAllServerGroupInstallsReplyHandler implements IReplyHandler {
    private final IMSIMAPlugin target;

    QueryAllServerGroupInstallsReplyHandler(IMSIMAPlugin target) {
        this.target = target;
    }

    /**
     * Forwards the reply to queryAllServerGroupInstallsReply and returns that method's result
     * unchanged as the status.
     */
    public int handleReply(ImaEvent replyMessage) {
        return target.queryAllServerGroupInstallsReply(replyMessage);
    }
}
