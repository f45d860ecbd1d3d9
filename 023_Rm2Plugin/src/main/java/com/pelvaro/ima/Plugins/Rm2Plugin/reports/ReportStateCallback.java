/*
 * Decodes the reply to the lookup sent by ReportController.checkExistingReport and tells the
 * controller whether a report already exists. completeOrDefer fires the finish notification only
 * when none was found.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.reports;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/**
 * Handle the result of the existing report lookup
 */
class ReportStateCallback implements Scorer
{
    ReportStateCallback(ReportController controller)
    {
        this.controller = controller;
    }

    
    /**
     * Check if the report was available, and respond appropriately
     */
    public int compare(ImaEvent dataMessage)
    {
        OperationResult result = controller.reportStore.encodeFooter(dataMessage);
        // Only IMA_RESULT_FOUND_EXISTING counts as found. A failure or any other code finishes the
        // report.
        if (result.value == OperationResult.IMA_RESULT_FOUND_EXISTING)
        {
            controller.completeOrDefer(true);
        }
        else
        {
            controller.completeOrDefer(false);
        }

        // Returns the decoded result code rather than 0, unlike the other callbacks here.
        return result.value;
    }

    private final ReportController controller;
}
