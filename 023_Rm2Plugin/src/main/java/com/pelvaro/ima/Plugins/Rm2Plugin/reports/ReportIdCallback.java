/*
 * Receives the reply to the unique id request sent by ReportInitCallback, stores the decoded id in
 * the controller's reportId holder, then starts the existing-report lookup.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.reports;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/**
 * Handle the result of a unique report id request
 */
class ReportIdCallback implements Scorer
{
    ReportIdCallback(ReportInitCallback parent)
    {
        this.initCallback = parent;
    }
    
    public int compare(ImaEvent dataMessage)
    {
    	ReportInitCallback.getController(initCallback).reportService.GetUniqueReportId_R(dataMessage, ReportInitCallback.getController(initCallback).reportId);
    	// This runs whatever the decode above returned, so reportId keeps its prior value if
    	// nothing was written.
    	ReportInitCallback.getController(initCallback).checkExistingReport();
        return 0;
    }
    
    
    private final ReportInitCallback initCallback;

}
