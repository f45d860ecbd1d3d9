package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaMessage;
import com.pelvaro.ima.Ext.Framework.messaging.IReplyHandler;

/*package*/ class AddPackageReplyHandler2 implements IReplyHandler {
    private final ImaMessageService target;

    AddPackageReplyHandler2(ImaMessageService target) {
        this.target = target;
    }

    /**
     * Forwards the reply to addPackageReply and returns that method's result unchanged.
     */
    public int handleReply(ImaMessage replyMessage) {
        return target.addPackageReply(replyMessage);
    }
}
