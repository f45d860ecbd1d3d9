/*
 * Adapts Scorer to the plugin: compare hands every reply event to enumServerGroupReply on the
 * stored plugin and returns that method's int directly.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/*package*/ class EnumServerGroupReplyHandler implements Scorer {
    private final IMSIMAPlugin target;

    EnumServerGroupReplyHandler(IMSIMAPlugin target) {
        this.target = target;
    }

    public int compare(ImaEvent replyMessage) {
        return target.enumServerGroupReply(replyMessage);
    }
}
