/*
 * Forwards each Scorer compare call, with the same event, to the plugin's changeConfigurationReply
 * and returns its int unchanged; the plugin reference is the only state.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/*package*/ class ChangeConfigurationAltReplyHandler implements Scorer {
    private final IMSIMAPlugin target;

    ChangeConfigurationAltReplyHandler(IMSIMAPlugin target) {
        this.target = target;
    }

    public int compare(ImaEvent replyMessage) {
        return target.changeConfigurationReply(replyMessage);
    }
}
