/*
 * Drains the plugin's queued group-enumeration replies into the plugin's parser when fired. It
 * then detaches the reply listener from the server version registry and clears both the queue and
 * the listener, so the queued replies are handled once.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;

class ApplyChangesAction implements ActionListener {
    private final AdminMgrPlugin panel;

    ApplyChangesAction (AdminMgrPlugin panel) {
        this.panel = panel;
    }

    public void actionPerformed (ActionEvent ev) {
        // The queue holds pairs: each event is followed by the vector its parsed nodes go into, so
        // each pass takes two elements.
        for (Enumeration iter = AdminMgrPlugin.accessPendingReplies (panel).elements (); iter.hasMoreElements () ; ) {
            ImaEvent req = (ImaEvent)iter.nextElement ();
            Vector currentFirst = ( Vector )iter.nextElement ();
            AdminMgrPlugin.accessEnumerateGroupReplyInto (panel, req, currentFirst);
        }
        ServerVersionRegistry.removeChangeListener (AdminMgrPlugin.accessReplyListener (panel));
        AdminMgrPlugin.setPendingReplies (panel, (Vector)null);
        AdminMgrPlugin.setReplyListener (panel, (ActionListener)null);
    }
}
