package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.messaging.IReplyHandler;

/*package*/ class EnumServerGroupReplyHandler implements IReplyHandler {
    private final IMSIMAPlugin target;

    EnumServerGroupReplyHandler(IMSIMAPlugin target) {
        this.target = target;
    }

    /**
     * Forwards the reply to enumServerGroupReply and returns that method's result unchanged.
     */
    public int handleReply(ImaEvent replyMessage) {
        return target.enumServerGroupReply(replyMessage);
    }
}
