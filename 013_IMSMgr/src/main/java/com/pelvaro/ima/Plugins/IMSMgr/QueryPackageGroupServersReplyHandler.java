package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaMessage;
import com.pelvaro.ima.Ext.Framework.messaging.IReplyHandler;

/*package*/ class QueryPackageGroupServersReplyHandler implements IReplyHandler {
    private final ImaMessageService target;

    QueryPackageGroupServersReplyHandler(ImaMessageService target) {
        this.target = target;
    }

    /**
     * Forwards the reply to queryPackageGroupServersReply and returns that method's result
     * unchanged as the status.
     */
    public int handleReply(ImaMessage replyMessage) {
        return target.queryPackageGroupServersReply(replyMessage);
    }
}
