/*
 * Decodes a maximum report size reply. When decoding succeeds and the size is above zero, it
 * passes the size on through the static ReportTab.setReportLimit.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.reports;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.LongValue;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.RMSummaryDBSAL;

/**
 * Handle the result of a maximum report size request
 */
class ReportSizeCallback implements Scorer
{
    ReportSizeCallback(ReportTab owner)
    {
        this.owner = owner;
    }

    
    /**
     * Pass a positive maximum report size on to the report tab
     */
    public int compare(ImaEvent dataMessage)
    {
        // A new RMSummaryDBSAL is built for each reply, just to decode it.
        RMSummaryDBSAL reportService = new RMSummaryDBSAL(RmPlugin.getInstance());
        long    maxReportSize = 0;
        // The holder starts at 0, so a size of 0 or below, for example a reply of 0, fails the
        // check below and leaves the current limit unchanged.
        LongValue   maxReportSize_PTR = new LongValue (maxReportSize);
        OperationResult maxReportSize_Result = reportService.GetMaxReportSize_R (dataMessage,maxReportSize_PTR);
        if (maxReportSize_Result.isSuccess () && (maxReportSize_PTR.value > 0) )
        {
        	ReportTab.setReportLimit(maxReportSize_PTR.value);
        }
        
        return 0;
    }

    
    private final ReportTab owner;

}
