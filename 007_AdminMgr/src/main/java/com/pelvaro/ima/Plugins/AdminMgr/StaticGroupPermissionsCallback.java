package com.pelvaro.ima.Plugins.AdminMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ReplyMessage;
import com.pelvaro.ima.Ext.Framework.callbacks.ReplyHandler;

class StaticGroupPermissionsCallback implements ReplyHandler {
    private final AdminMgrPlugin panel;

    StaticGroupPermissionsCallback (AdminMgrPlugin panel) {
        this.panel = panel;
    }

    public int handleReply (ReplyMessage reply) {
        return panel.getStaticGroupPermissionsReply (reply);
    }
}
