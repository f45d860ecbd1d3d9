package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaMessage;
import com.pelvaro.ima.Ext.Framework.messaging.IReplyHandler;

/*package*/ class SchedulePackageAltReplyHandler implements IReplyHandler {
    private final ImaMessageService target;

    SchedulePackageAltReplyHandler(ImaMessageService target) {
        this.target = target;
    }

    /**
     * Uses the same schedulePackageReply as SchedulePackageReplyHandler, so both handlers treat
     * replies identically.
     */
    public int handleReply(ImaMessage replyMessage) {
        return target.schedulePackageReply(replyMessage);
    }
}
