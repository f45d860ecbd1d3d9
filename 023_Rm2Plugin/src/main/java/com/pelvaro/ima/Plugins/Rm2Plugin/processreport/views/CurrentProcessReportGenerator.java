/*
 * Requests one current-process report and handles its reply. isRunnable sends the request with
 * process, user, session and locale details. runReport reads the reply into a report id and
 * version and rates the outcome as 0 for a usable report, 1 for the sysCodeOne result or 2 for
 * failure, telling listeners through fireReportChanged. On a usable report with autoOpen set, it
 * builds a titled entry and either opens a new viewer in a folder or replaces the reports of the
 * viewer given through setView or made by an earlier run.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.processreport.views;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.StatusCodes;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.FeatureFlags;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.HandleList;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.AnalysisReportsSal;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.ReportListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.ReportPublisher;

import java.awt.Component;

public class CurrentProcessReportGenerator extends ReportPublisher
{

    public CurrentProcessReportGenerator(ReportListener listener, int newProcessId, String newDisplayName, String newUserName, String newProcessName, int newSessionId, boolean errors, Component parent, 
            boolean open)
    {
        super(listener);
        view = null;
        // autoOpen is set true here and then overwritten, so the open argument alone decides
        // whether a viewer is opened.
        autoOpen = true;
        processId = newProcessId;
        displayName = newDisplayName;
        userName = newUserName;
        processName = newProcessName;
        sessionId = newSessionId;
        showErrors = errors;
        parentComponent = parent;
        autoOpen = open;
        processData = new AnalysisReportsSal(RmPlugin.getInstance());
    }

    public void setView(CurrentProcessReportViewer newView)
    {
        view = newView;
    }

    public int getProcessId()
    {
        return processId;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public String getUserName()
    {
        return userName;
    }

    public String getProcessName()
    {
        return processName;
    }

    public int getSessionId()
    {
        return sessionId;
    }

    public boolean isRunnable()
    {
        // Despite the name, each call sends a report request; it returns true when the send
        // succeeds, and on failure shows an error only if showErrors is set.
        OperationResult e = processData.requestCurrentProcessReport(this, processId, processName, userName, sessionId, RmPlugin.getCurrentLocale(), RmPlugin.getLocaleName(), RmPlugin.getTimeZoneOffset());
        if(!e.isFailure())
        {
            return true;
        } else
        {
            if(showErrors)
                showError(parentComponent);
            return false;
        }
    }

    public void runReport(ImaEvent msg)
    {
        // Both start at zero and are filled from the reply by CurrentProcessReport_R.
        HexId reportId = new HexId(0L);
        IntValue version = new IntValue(0);
        OperationResult e = processData.CurrentProcessReport_R(msg, version, reportId);
        int completed = 0;
        if(e.matches(new OperationResult(StatusCodes.sysCodeOne)))
        {
            completed = 1;
            fireReportChanged(reportId, version.value, completed);
            if(showErrors)
                showNoReportLocal(parentComponent);
        }
        // If the sysCodeOne result also counts as a failure, this block runs as well, so listeners
        // get a second call ending with 2.
        if(e.isFailure() || reportId == null)
        {
            completed = 2;
            fireReportChanged(reportId, version.value, completed);
            if(showErrors)
                showError(parentComponent);
        }
        if(autoOpen && completed == 0)
        {
            int processId = getProcessId();
            String processName = this.processName;
            // --All-- is replaced by localized text only for the title; the item and viewer keep
            // the raw names from the fields.
            if(processName.equals("--All--"))
                processName = RmPlugin.getString("SUMMARY_REPORT_ALL_PROCESSES");
            String userName = this.userName;
            if(userName.equals("--All--"))
                userName = RmPlugin.getString("SUMMARY_REPORT_ALL_USERS");
            String reportTitle = RmPlugin.getFormattedString("CURRENT_PROCESS_REPORT_TITLE", new String[] {
                displayName, processName, userName
            });
            ReportFileSuffixItem item = new ReportFileSuffixItem(reportId, version.value, reportTitle, this.userName, processId, displayName, this.userName, this.processName, sessionId);
            if(view == null)
            {
                HandleList l = new HandleList();
                l.add(item);
                // Only a flag value of 1 counts as licensed, and the viewer receives the inverse
                // as its last argument.
                int licenseLevel = FeatureFlags.getFlag(version.value, (short)63, (short)1);
                boolean licensed = licenseLevel == 1;
                // The viewer is built once and kept, so later runs on this generator take the else
                // branch.
                view = new CurrentProcessReportViewer(ImaContext.getService().getCurrentObject(), version.value, l, reportTitle, processId, displayName, this.userName, this.processName, sessionId, !licensed);
                view.addToFolder();
            } else
            {
                // Clearing first leaves the viewer showing just the newest report.
                view.clearReports();
                view.addReport(item);
                view.setCurrentReport(item);
            }
            // A usable report is announced only here, so with autoOpen false a success sends no
            // notification.
            fireReportChanged(reportId, version.value, completed);
        }
    }

    public void showError(Component parent)
    {
        String errorMsg = RmPlugin.getString("CURRENT_PROCESS_GENERATE_FAILED");
        int errorCode = RmMessages.currentProcessGenerateFailed;
        // The localized message and its code are set on the parent component through the framework
        // service.
        ImaContext.getService().setIntPropertyOn(parent, errorMsg, errorCode);
    }

    public String getTitle()
    {
        return "CurrentProcessReportGenerator : ";
    }

    public String toString()
    {
        return "CurrentProcessReportGenerator : ";
    }

    protected int processId;
    protected String displayName;
    protected String userName;
    protected String processName;
    protected int sessionId;
    protected AnalysisReportsSal processData;
    protected boolean showErrors;
    protected Component parentComponent;
    protected CurrentProcessReportViewer view;
    protected boolean autoOpen;
}
