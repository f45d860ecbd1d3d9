/*
 * Asks the plugin for the detailed log of the job server selected in JobProperties. It stores a
 * new AsyncRequest, tagged with that server entry, in the owner's detailedLogRequest field. It
 * then shows a pending message in the owner's detailed log view until a reply arrives.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

/**
 * Requests the detailed log for the selected job server.
 */
class DetailedLogRequestAction extends BaseAction
{
    private final JobProperties owner;
    DetailedLogRequestAction(JobProperties owner, String string)
    {
        super(string);
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent actionEvent)
    {
        
        // With no server selected the action does nothing.
        if (owner.selectedJobServer != null)
        {
            ServerEntry packageItem = owner.selectedJobServer.getServerInfo();
            
            // A new request replaces any earlier one on the owner, and its target is set before
            // the query is issued.
            owner.detailedLogRequest = new AsyncRequest(owner.replyHandler, null, 2);
            owner.detailedLogRequest.target = packageItem;
            
            ResourceStrings.getImaPlugin().queryDetailedLog(owner.currentJob, packageItem, owner.detailedLogRequest);
            
            owner.detailedLogView.showJobDetails(
                owner.currentJob,
                packageItem.getName(),
                ResourceStrings.getString("DetailedLogPendingMessage")
            );
        }
    }
}
