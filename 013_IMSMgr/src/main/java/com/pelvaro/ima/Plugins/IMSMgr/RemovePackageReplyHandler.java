package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.messaging.IReplyHandler;

/*package*/ class RemovePackageReplyHandler implements IReplyHandler {
    private final IMSIMAPlugin target;

    RemovePackageReplyHandler(IMSIMAPlugin target) {
        this.target = target;
    }

    /**
     * Forwards the reply to removePackageReply and returns that method's result unchanged.
     */
    public int handleReply(ImaEvent replyMessage) {
        return target.removePackageReply(replyMessage);
    }
}
