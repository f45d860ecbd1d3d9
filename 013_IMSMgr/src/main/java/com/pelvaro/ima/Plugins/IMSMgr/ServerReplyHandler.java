package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaMessage;
import com.pelvaro.ima.Ext.Framework.messaging.IReplyHandler;

/*package*/ class ServerReplyHandler implements IReplyHandler {
    private final ImaMessageService target;

    ServerReplyHandler(ImaMessageService target) {
        this.target = target;
    }

    /**
     * Forwards the reply to the service's extended job-server query and returns its result
     * unchanged.
     */
    public int handleReply(ImaMessage replyMessage) {
        return target.queryJobServersReplyExtended(replyMessage);
    }
}
