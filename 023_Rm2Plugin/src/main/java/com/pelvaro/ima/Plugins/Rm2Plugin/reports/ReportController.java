package com.pelvaro.ima.Plugins.Rm2Plugin.reports;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.LongValue;
import com.pelvaro.ima.Ext.RuntimeSAL.RuntimeZoneClient;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.RMSummaryDBSAL;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.RmMonitorSdbsal;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.ReportCompletedProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.ReportCompletedListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DcsHost;

/**
 * Base class for summary reports
 * Established reportStore and reportService variables for reports to issue requests
 */
public abstract class ReportController extends ReportPublisher implements
                                                             ReportCompletedListener
{
    protected RmMonitorSdbsal reportStore;
    protected RMSummaryDBSAL reportService;
    protected RuntimeZoneClient runtime;
    /**
     * Holds 0 until ReportIdCallback stores the id from the service. cancel sends whatever value
     * it holds at that moment.
     */
    protected LongValue reportId = new LongValue(0L);
    /**
     * Set to false by ReportInitCallback when the pre-check fails. cancel contacts the report
     * service only while this is true.
     */
    protected boolean newReport = true;
    
    
    public ReportController(ReportListener listener)
    {
        super(listener);
        reportStore = new RmMonitorSdbsal(RmPlugin.getInstance());
        reportService = new RMSummaryDBSAL(RmPlugin.getInstance());
        runtime = new RuntimeZoneClient(RmPlugin.getInstance());
    }

    
    /**
     * Start the agent pre-check; ReportInitCallback continues once it answers
     */
    public boolean isRunnable()
    {
        // The answer to the pre-check has no effect on the return value. True is returned as soon
        // as the request is issued.
        runtime.changeZoneForHost(new ReportInitCallback(this),
                               DcsHost.getDcsId(),
                               (short) 5,
                               (short) 66);
       return true;
    }
    
    
    /**
     * Sets the flag directly rather than through super.cancel. For a new report it also stops
     * listening for completion, then asks the service to cancel reportId.
     */
    public void cancel()
    {
        cancelled = true;
        if (newReport)
        {
            ReportCompletedProcessor.removeListener(this);;
            reportService.cancelReport(new ReportCancelCallback(this),
                                            DcsHost.getDcsHandle(),
                                            reportId.value);
        }
    }

    
    /**
     * Ask the report store for a report that already exists
     * Finish at once when the request cannot be made or the summary database is disabled
     */
    protected void checkExistingReport()
    {
        if (DcsHost.isEnabled())
        {
            OperationResult result = reportStore.encodeIntAlt(new ReportStateCallback(this), 
                                            DcsHost.getDcsId());
            // A failed request finishes the report here. A successful one leaves finishing to
            // ReportStateCallback.
            if (result.isFailure())
            {
                completeOrDefer(false);
            }
        }
        else
        {
            completeOrDefer(false);
        }
    }
    
    
    /**
     * Finish the report unless an existing one was found
     */
    protected void completeOrDefer(boolean found)
    {
        // Every path reaches this with found false, except an IMA_RESULT_FOUND_EXISTING reply.
        if (!found)
        {
            fireFinished();
        }
    }
    
    
    /**
     * The body is empty, so completion notices are ignored unless a subclass overrides this
     * method.
     */
    public void reportCompleted(long errorCode,
            int cachedTime,
            HexId folderId,
            int id)
    {
    }
}
