package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaMessage;
import com.pelvaro.ima.Ext.Framework.messaging.IReplyHandler;

/*package*/ class QueryAllServers2ReplyHandler implements IReplyHandler {
    private final ImaMessageService target;

    QueryAllServers2ReplyHandler(ImaMessageService target) {
        this.target = target;
    }

    /**
     * Forwards the reply to queryAllServers2Reply and returns that method's result unchanged.
     */
    public int handleReply(ImaMessage replyMessage) {
        return target.queryAllServers2Reply(replyMessage);
    }
}
