/*
 * Routes each Scorer compare event to changePackageGroupReply on the plugin given at construction
 * and returns the plugin's int result without change.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/*package*/ class ChangePackageGroupReplyHandler implements Scorer {
    private final IMSIMAPlugin target;

    ChangePackageGroupReplyHandler(IMSIMAPlugin target) {
        this.target = target;
    }

    public int compare(ImaEvent replyMessage) {
        return target.changePackageGroupReply(replyMessage);
    }
}
