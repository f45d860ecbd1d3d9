package com.pelvaro.ima.Plugins.Rm2Plugin.reports;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.callbacks.DataCallback;

/**
 * Handle the result of the existing report lookup
 */
class ReportStateCallback implements DataCallback
{
    ReportStateCallback(ReportController controller)
    {
        this.controller = controller;
    }

    
    /**
     * Check if the report was available, and respond appropriately
     */
    public int onDataMessage(DataMessage dataMessage)
    {
        ImaResult result = controller.reportStore.encodeFooter(dataMessage);
        // Only IMA_RESULT_FOUND_EXISTING counts as found. Any other code, failures included,
        // finishes the report.
        if (result.code == ImaResult.IMA_RESULT_FOUND_EXISTING)
        {
            controller.completeOrDefer(true);
        }
        else
        {
            controller.completeOrDefer(false);
        }

        // Unlike the other callbacks, this returns the decoded result code instead of 0.
        return result.code;
    }

    private final ReportController controller;
}
