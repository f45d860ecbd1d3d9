/*
 * Forwards each Scorer compare call to the plugin's queryPackageGroupServersReply with the same
 * event and returns its int; the plugin reference is its only state.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/*package*/ class QueryPackageGroupServersReplyHandler implements Scorer {
    private final IMSIMAPlugin target;

    QueryPackageGroupServersReplyHandler(IMSIMAPlugin target) {
        this.target = target;
    }

    public int compare(ImaEvent replyMessage) {
        return target.queryPackageGroupServersReply(replyMessage);
    }
}
