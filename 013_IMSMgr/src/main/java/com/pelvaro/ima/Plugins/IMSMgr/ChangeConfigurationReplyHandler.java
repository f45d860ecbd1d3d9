/*
 * Implements IReplyHandler rather than Scorer: handleReply passes the ImaMessage to
 * changeConfigurationReply on an ImaMessageService and returns that int, keeping no other state.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaMessage;
import com.pelvaro.ima.Ext.Framework.messaging.IReplyHandler;

/*package*/ class ChangeConfigurationReplyHandler implements IReplyHandler {
    private final ImaMessageService target;

    ChangeConfigurationReplyHandler(ImaMessageService target) {
        this.target = target;
    }

    public int handleReply(ImaMessage replyMessage) {
        return target.changeConfigurationReply(replyMessage);
    }
}
