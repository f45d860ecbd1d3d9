package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaMessage;
import com.pelvaro.ima.Ext.Framework.messaging.IReplyHandler;

/*package*/ class ChangePackageGroupReplyHandler implements IReplyHandler {
    private final ImaMessageService target;

    ChangePackageGroupReplyHandler(ImaMessageService target) {
        this.target = target;
    }

    /**
     * Forwards the reply to changePackageGroupReply and returns that method's result unchanged as
     * the reply status.
     */
    public int handleReply(ImaMessage replyMessage) {
        return target.changePackageGroupReply(replyMessage);
    }
}
