package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaMessage;
import com.pelvaro.ima.Ext.Framework.messaging.IReplyHandler;

/*package*/ class SchedulePackageReplyHandler implements IReplyHandler {
    private final ImaMessageService target;

    SchedulePackageReplyHandler(ImaMessageService target) {
        this.target = target;
    }

    /**
     * Forwards the reply to schedulePackageReply and returns that method's result unchanged.
     */
    public int handleReply(ImaMessage replyMessage) {
        return target.schedulePackageReply(replyMessage);
    }
}
