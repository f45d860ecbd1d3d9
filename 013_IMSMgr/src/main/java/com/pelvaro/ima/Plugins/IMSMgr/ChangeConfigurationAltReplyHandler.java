package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaMessage;
import com.pelvaro.ima.Ext.Framework.messaging.IReplyHandler;

/*package*/ class ChangeConfigurationAltReplyHandler implements IReplyHandler {
    private final ImaMessageService target;

    ChangeConfigurationAltReplyHandler(ImaMessageService target) {
        this.target = target;
    }

    /**
     * Uses the same changeConfigurationReply as ChangeConfigurationReplyHandler, so both handlers
     * treat replies identically.
     */
    public int handleReply(ImaMessage replyMessage) {
        return target.changeConfigurationReply(replyMessage);
    }
}
