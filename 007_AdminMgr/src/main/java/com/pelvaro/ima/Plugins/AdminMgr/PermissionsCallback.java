package com.pelvaro.ima.Plugins.AdminMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ReplyMessage;
import com.pelvaro.ima.Ext.Framework.callbacks.ReplyHandler;

class PermissionsCallback implements ReplyHandler {
    private final AdminMgrPlugin panel;

    PermissionsCallback (AdminMgrPlugin panel) {
        this.panel = panel;
    }

    public int handleReply (ReplyMessage reply) {
        return AdminMgrPlugin.processGroupReply (panel, reply);
    }
}
