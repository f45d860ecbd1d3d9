package com.pelvaro.ima.Plugins.Rm2Plugin.reports;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DcsHost;

/**
 * Handle the result of the agent pre-check
 */
class ReportInitCallback implements Scorer
{
    ReportInitCallback(ReportController controller)
    {
        this.controller = controller;
    }

    
    /**
     * Check the pre-requsites in the datamessage; if present request a new report id,
     * if not, look for an existing report
     */
    public int compare(ImaEvent dataMessage)
    {
        // On success a new report id is requested, and ReportIdCallback then calls
        // checkExistingReport. On failure the report is marked not new, so a later cancel skips
        // the report service.
        if (controller.runtime.parseResult(dataMessage).isSuccess())
        {
            controller.reportService.getUniqueReportId(new ReportIdCallback(this), DcsHost.getDcsHandle());
        }
        else
        {
            controller.newReport = false;
            controller.checkExistingReport();
        }

        return 0;
    }
    
    
    /**
     * Static accessor so ReportIdCallback can reach the private controller.
     */
    static ReportController getController(ReportInitCallback callback)
    {
        return callback.controller;
    }
    
    
    private final ReportController controller;
}
