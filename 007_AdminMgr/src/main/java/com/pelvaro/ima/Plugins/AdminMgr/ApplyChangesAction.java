package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.DataTypes.ReplyMessage;
import com.pelvaro.ima.Ext.MFServerSAL.MFServerService;

class ApplyChangesAction implements ActionListener {
    private final AdminMgrPlugin panel;

    ApplyChangesAction (AdminMgrPlugin panel) {
        this.panel = panel;
    }

    public void actionPerformed (ActionEvent ev) {
        for (Enumeration iter = AdminMgrPlugin.getPendingRequests (panel).elements (); iter.hasMoreElements () ; ) {
            ReplyMessage req = (ReplyMessage)iter.nextElement ();
            Vector currentFirst = ( Vector )iter.nextElement ();
            AdminMgrPlugin.collectReplyObjects (panel, req, currentFirst);
        }
        MFServerService.unregister (AdminMgrPlugin.getReplyCallback (panel));
        AdminMgrPlugin.clearPendingVector (panel, (Vector)null);
        AdminMgrPlugin.clearPendingListener (panel, (ActionListener)null);
    }
}
