/*
 * Receives the reply to the cancel request sent by ReportController.cancel, and decodes it through
 * that controller's reportService.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.reports;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/**
 * Cancel the report in the agent
 */
class ReportCancelCallback implements Scorer
{
    ReportCancelCallback(ReportController controller)
    {
        this.controller = controller;
    }
    
    public int compare(ImaEvent dataMessage)
    {
        controller.reportService.CancelReport_R(dataMessage);
        // The decoded result is dropped, and 0 is returned whatever it holds.
        return 0;
    }
    
    
    private final ReportController controller;
}
