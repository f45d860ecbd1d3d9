/*
 * Passes each Scorer compare event to the plugin's schedulePackageReply, the same target
 * SchedulePackageReplyHandler uses, and returns the int unchanged.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/*package*/ class SchedulePackageAltReplyHandler implements Scorer {
    private final IMSIMAPlugin target;

    SchedulePackageAltReplyHandler(IMSIMAPlugin target) {
        this.target = target;
    }

    public int compare(ImaEvent replyMessage) {
        return target.schedulePackageReply(replyMessage);
    }
}
