package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaMessage;
import com.pelvaro.ima.Ext.Framework.messaging.IReplyHandler;

/*package*/ class EnumServerGroupReplyHandler implements IReplyHandler {
    private final ImaMessageService target;

    EnumServerGroupReplyHandler(ImaMessageService target) {
        this.target = target;
    }

    /**
     * Forwards the reply to enumServerGroupReply and returns that method's result unchanged.
     */
    public int handleReply(ImaMessage replyMessage) {
        return target.enumServerGroupReply(replyMessage);
    }
}
