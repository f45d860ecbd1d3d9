package com.pelvaro.ima.Plugins.Rm2Plugin.reports;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.LongHolder;
import com.pelvaro.ima.Ext.Framework.callbacks.DataCallback;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.RMSummaryDBSAL;

/**
 * Handle the result of a maximum report size request
 */
class ReportSizeCallback implements DataCallback
{
    ReportSizeCallback(ReportTab owner)
    {
        this.owner = owner;
    }

    
    /**
     * Pass a positive maximum report size on to the report tab
     */
    public int onDataMessage(DataMessage dataMessage)
    {
        // A new RMSummaryDBSAL is built for each reply, only to decode it.
        RMSummaryDBSAL reportService = new RMSummaryDBSAL(RmPlugin.getInstance());
        long    maxReportSize = 0;
        LongHolder   maxReportSize_PTR = new LongHolder (maxReportSize);
        ImaResult maxReportSize_Result = reportService.GetMaxReportSize_R (dataMessage,maxReportSize_PTR);
        // A failed decode, or a size of zero or below, leaves the previous limit in place. The
        // limit is set through the ReportTab class, not through owner.
        if (maxReportSize_Result.succeeded () && (maxReportSize_PTR.value > 0) )
        {
        	ReportTab.setReportLimit(maxReportSize_PTR.value);
        }
        
        return 0;
    }

    
    private final ReportTab owner;

}
