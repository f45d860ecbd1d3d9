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
        
        // Does nothing when no job server is selected.
        if (JobProperties.getSelectedJobServer(owner) != null)
        {
            ServerEntry packageItem = JobProperties.getSelectedJobServer(owner).getPackageItem();
            
            // A fresh request replaces any earlier one. Its packageItem is set before the request
            // goes to the request manager, so it already carries the package.
            JobProperties.setDetailedLogRequest(owner, new AsyncRequest(JobProperties.getReplyHandler(owner), null, 2));
            JobProperties.getDetailedLogRequest(owner).packageItem = packageItem;
            
            ResourceStrings.getRequestManager().requestJobLog(JobProperties.getJob(owner), packageItem, JobProperties.getDetailedLogRequest(owner));
            
            // Shows a pending message at once. The log text itself comes later through the reply
            // handler.
            JobProperties.getDetailedLogView(owner).showLog(
                JobProperties.getJob(owner),
                packageItem.getName(),
                ResourceStrings.getString("DetailedLogPendingMessage")
            );
        }
    }
}
