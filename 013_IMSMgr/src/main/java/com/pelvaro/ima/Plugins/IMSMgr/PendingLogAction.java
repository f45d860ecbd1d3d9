/*
 * Starts a detailed-log query for the server selected in a NoOpDialog, then shows a pending
 * message in the dialog's detailed log view; with no selected server it does nothing.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;

import com.pelvaro.ima.Ext.Framework.DataTypes.FrameworkAction;

class PendingLogAction extends FrameworkAction
{
    private final NoOpDialog owner;

    PendingLogAction(NoOpDialog owner, String name)
    {
        super(name);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        if (NoOpDialog.getSelectedServer(owner) != null)
        {
            ServerEntry core = NoOpDialog.getSelectedServer(owner).updateIcon();
            NoOpDialog.setDetailedLogQuery(owner, new ServerRequest(NoOpDialog.getReplyHandler(owner), null, 2));
            // The entry returned by updateIcon, not the selection itself, is attached to the new
            // request as data and is the one queried and named in the message.
            NoOpDialog.getDetailedLogQuery(owner).data = core;
            AppServices.getDatabase().queryDetailedLog(NoOpDialog.getJob(owner), core, NoOpDialog.getDetailedLogQuery(owner));
            NoOpDialog.getDetailedLogView(owner).showPendingMessage(NoOpDialog.getJob(owner), core.getName(), AppServices.localize("DetailedLogPendingMessage"));
        }
    }
}
