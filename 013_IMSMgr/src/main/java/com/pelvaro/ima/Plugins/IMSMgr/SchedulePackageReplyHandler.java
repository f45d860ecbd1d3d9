package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.messaging.IReplyHandler;

/*package*/ class SchedulePackageReplyHandler implements IReplyHandler {
    private final IMSIMAPlugin target;

    SchedulePackageReplyHandler(IMSIMAPlugin target) {
        this.target = target;
    }

    /**
     * Forwards the reply to schedulePackageReply and returns that method's result unchanged.
     */
    public int handleReply(ImaEvent replyMessage) {
        return target.schedulePackageReply(replyMessage);
    }
}
