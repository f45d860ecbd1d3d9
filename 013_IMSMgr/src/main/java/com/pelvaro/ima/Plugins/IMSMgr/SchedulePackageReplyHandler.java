/*
 * Routes each Scorer compare event to schedulePackageReply on the stored plugin, the same method
 * SchedulePackageAltReplyHandler calls, returning its int directly.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/*package*/ class SchedulePackageReplyHandler implements Scorer {
    private final IMSIMAPlugin target;

    SchedulePackageReplyHandler(IMSIMAPlugin target) {
        this.target = target;
    }

    public int compare(ImaEvent replyMessage) {
        return target.schedulePackageReply(replyMessage);
    }
}
