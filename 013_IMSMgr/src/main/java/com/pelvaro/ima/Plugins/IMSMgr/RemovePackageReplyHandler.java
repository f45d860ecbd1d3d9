package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaMessage;
import com.pelvaro.ima.Ext.Framework.messaging.IReplyHandler;

/*package*/ class RemovePackageReplyHandler implements IReplyHandler {
    private final ImaMessageService target;

    RemovePackageReplyHandler(ImaMessageService target) {
        this.target = target;
    }

    /**
     * Forwards the reply to removePackageReply and returns that method's result unchanged.
     */
    public int handleReply(ImaMessage replyMessage) {
        return target.removePackageReply(replyMessage);
    }
}
