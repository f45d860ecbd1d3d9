/*
 * Adapts Scorer to the plugin: compare forwards each reply event to queryAllServers2Reply on the
 * stored plugin and returns its result directly.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/*package*/ class QueryAllServers2ReplyHandler implements Scorer {
    private final IMSIMAPlugin target;

    QueryAllServers2ReplyHandler(IMSIMAPlugin target) {
        this.target = target;
    }

    public int compare(ImaEvent replyMessage) {
        return target.queryAllServers2Reply(replyMessage);
    }
}
