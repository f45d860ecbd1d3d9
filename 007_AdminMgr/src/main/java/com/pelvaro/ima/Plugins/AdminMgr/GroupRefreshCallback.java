package com.pelvaro.ima.Plugins.AdminMgr;

import java.util.Enumeration;
import java.util.Vector;

import com.pelvaro.ima.Ext.AdminMgrSAL.RequestTracker;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ReplyMessage;
import com.pelvaro.ima.Ext.Framework.callbacks.ReplyHandler;

class GroupRefreshCallback implements ReplyHandler {
    private final RequestTracker target;
    private final AdminMgrPlugin panel;

    GroupRefreshCallback (AdminMgrPlugin panel, RequestTracker target) {
        this.panel = panel;
        this.target = target;
    }

    public int handleReply (ReplyMessage reply) {
        Vector parsed = new Vector ();
        int retVal = AdminMgrPlugin.collectReplyObjects (panel, reply, parsed);
        for (Enumeration addCurObj = parsed.elements (); addCurObj.hasMoreElements () ; ) {
            DataItem obj = (DataItem)addCurObj.nextElement ();
            AdminMgrPlugin.applyReplyObject (panel, obj, target);
        }

        synchronized (target) {
            target.setActive (false);
            if (target.getActiveCount () == 0)
                target.notify ();
        }

        return retVal;
    }
}
