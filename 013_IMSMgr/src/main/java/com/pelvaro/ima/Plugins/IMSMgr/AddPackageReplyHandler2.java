/*
 * Bridges Scorer to the plugin: each compare call hands the reply event to addPackageReply on the
 * stored plugin and returns its int as is.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/*package*/ class AddPackageReplyHandler2 implements Scorer {
    private final IMSIMAPlugin target;

    AddPackageReplyHandler2(IMSIMAPlugin target) {
        this.target = target;
    }

    public int compare(ImaEvent replyMessage) {
        return target.addPackageReply(replyMessage);
    }
}
