/*
 * Keeps every selection of one user summary report in fields, so the pre-check and the report
 * request send the same parameters. The inherited newReport flag picks the protocol, and the newer
 * one also carries the inherited reportId. completeOrDefer starts the chain after the inherited
 * step, and a pre-check handler object is given this generator. The report reply comes back either
 * to runReport or, for the newer protocol, to reportCompleted through ReportCompletedProcessor.
 * processGeneratedEvent turns each outcome into a listener status and, when autoShow is set, opens
 * or reuses the single reportWindow; failures are shown on the stored parent only when
 * notifyOnFailure is set.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.currentuser;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.StatusCodes;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.ReportCompletedProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.renderer.ReportRendererView;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.AnalysisReportsSal;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.ReportController;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.ReportListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DcsHost;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.FeatureFlags;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.HandleList;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Runs one user summary report on the summary database: a pre-check first (request 297, or 308
 * for the newer protocol), whose handler calls generate, then the report itself (292, or 305).
 * Listeners receive status 0 for success, 1 for no report and 2 for failure.
 */
public class UserSummaryReportGenerator extends ReportController
{
    protected int serverId;
    protected int userId;
    protected String serverName;
    protected String userName;
    protected String processName;
    protected int options;
    protected short scopeFlags;
    /**
     * Start and end of the reported period; both requests of the chain send them unchanged.
     */
    protected long startTime;
    protected long endTime;
    protected boolean notifyOnFailure;
    protected Component parent;
    protected boolean autoShow;
    protected AnalysisReportsSal reportLists = new AnalysisReportsSal(RmPlugin.getInstance());
    /**
     * Set by the first report shown; later reports of this generator replace its content instead
     * of opening another viewer.
     */
    protected ReportRendererView reportWindow = null;

    public UserSummaryReportGenerator(ReportListener listener, int serverId, int userId, String serverName,
        String userName, String processName, int options, short scopeFlags, long startTime, long endTime,
        boolean notifyOnFailure, Component parent, boolean autoShow)
    {
        super(listener);
        this.serverId = serverId;
        this.userId = userId;
        this.serverName = serverName;
        this.userName = userName;
        this.processName = processName;
        this.options = options;
        this.scopeFlags = scopeFlags;
        this.startTime = startTime;
        this.endTime = endTime;
        this.notifyOnFailure = notifyOnFailure;
        this.parent = parent;
        this.autoShow = autoShow;
    }

    /**
     * Sends the pre-check when the summary database is reachable; otherwise, or when the request
     * cannot be sent, shows the failure when asked to.
     */
    protected void completeOrDefer(boolean found)
    {
        // The inherited step runs before anything is sent; when found is false no request goes out
        // and only the failure path below runs.
        super.completeOrDefer(found);
        if (found)
        {
            OperationResult result;
            if (newReport)
                result = reportLists.requestPreCheckUserSummaryReportV2(new PreCheckUserReportV2Handler(this),
                    DcsHost.getDcsHandle(), RmPlugin.getUserSecurityId(), scopeFlags, serverId, userId, processName,
                    options, startTime, endTime, RmPlugin.getCurrentLocale(), RmPlugin.getLocaleName(),
                    RmPlugin.getTimeZoneOffset(), reportId.value);
            else
                result = reportLists.requestPreCheckUserSummaryReport(new PreCheckUserReportHandler(this),
                    DcsHost.getDcsHandle(), RmPlugin.getUserSecurityId(), scopeFlags, serverId, userId, processName,
                    options, startTime, endTime, RmPlugin.getCurrentLocale(), RmPlugin.getLocaleName(),
                    RmPlugin.getTimeZoneOffset());
            // A pre-check that was sent ends the method here and its handler carries the chain on,
            // so the failure message is reached only when found is false or sending failed.
            if (result.isSuccess())
                return;
        }
        if (notifyOnFailure)
            showFailure(parent);
    }

    /**
     * Asks for the report once the pre-check has passed. The newer protocol answers through
     * reportCompleted, the older one through runReport.
     */
    void generate()
    {
        OperationResult result;
        if (newReport)
        {
            // The listener is registered before the request is sent, so a completion that arrives
            // quickly is not missed; it is removed again if sending fails.
            ReportCompletedProcessor.addListener(this);
            result = reportLists.requestUserSummaryReportV2(this, DcsHost.getDcsHandle(), RmPlugin.getUserSecurityId(),
                scopeFlags, serverId, userId, processName, options, startTime, endTime, RmPlugin.getCurrentLocale(),
                RmPlugin.getLocaleName(), RmPlugin.getTimeZoneOffset(), reportId.value);
        }
        else
            result = reportLists.requestUserSummaryReport(this, DcsHost.getDcsHandle(), RmPlugin.getUserSecurityId(),
                scopeFlags, serverId, userId, processName, options, startTime, endTime, RmPlugin.getCurrentLocale(),
                RmPlugin.getLocaleName(), RmPlugin.getTimeZoneOffset());
        if (result.isFailure())
        {
            if (newReport)
                ReportCompletedProcessor.removeListener(this);
            // A request that could not be sent is reported with a zero report id, sequence 0 and
            // status 2.
            fireReportChanged(new HexId(0L), 0, 2);
            if (notifyOnFailure)
                showFailure(parent);
        }
    }

    public void reportCompleted(long id, int status, HexId folderId, int sequence)
    {
        // Completions of other reports are ignored by comparing ids; after a match the listener is
        // removed, so later completions reach this generator no more.
        if (id == reportId.value)
        {
            processGeneratedEvent(new OperationResult(status), folderId, sequence);
            ReportCompletedProcessor.removeListener(this);
        }
    }

    public void runReport(ImaEvent reply)
    {
        // The holders start at zero and are handed to the reply reader with the reply.
        HexId id = new HexId(0L);
        IntValue sequence = new IntValue(0);
        // For the newer protocol the reply is only read here; its result reaches listeners through
        // reportCompleted.
        if (newReport)
            reportLists.UserSummaryReport_v2_R(reply, sequence, id);
        else
            processGeneratedEvent(reportLists.UserSummaryReport_R(reply, sequence, id), id, sequence.value);
    }

    /**
     * Status 1 when the database holds nothing for the selection, 2 on failure; otherwise the
     * report opens in a viewer, or replaces the report of the viewer already open.
     */
    public void processGeneratedEvent(OperationResult result, HexId id, int sequence)
    {
        int status = 0;
        // Example: a result matching sysCodeOne sets status 1, so the viewer branch below is
        // skipped and no viewer opens.
        if (result.matches(new OperationResult(StatusCodes.sysCodeOne)))
        {
            status = 1;
            fireReportChanged(id, sequence, status);
            if (notifyOnFailure)
                showNoReportSummary(parent);
        }
        // A null id counts as failure even when the result itself succeeded.
        if (result.isFailure() || id == null)
        {
            status = 2;
            fireReportChanged(id, sequence, status);
            if (notifyOnFailure)
                showFailure(parent);
        }
        // A success reaches listeners only from this branch, after the viewer has been opened or
        // updated.
        if (autoShow && status == 0)
        {
            String title = RmPlugin.getFormattedString("USER_SUMMARY_REPORT_TITLE", new String[] { userName, serverName });
            ReportSaveLocationItem item = new ReportSaveLocationItem(id, sequence, title, userName, serverId, serverName, userName);
            if (reportWindow == null)
            {
                HandleList items = new HandleList();
                items.add(item);
                // The value read for the sequence with arguments 63 and 1 decides caching: any
                // value other than 1 makes the new viewer cached.
                boolean cached = FeatureFlags.getFlag(sequence, (short)63, (short)1) != 1;
                reportWindow = new ReportRendererView(ImaContext.getService().getCurrentObject(), sequence, items, title, cached);
                reportWindow.addToFolder();
            }
            else
            {
                // The open viewer is emptied first, so it holds only the newest report, which is
                // then made current.
                reportWindow.clearReports();
                reportWindow.addReport(item);
                reportWindow.setCurrentReport(item);
            }
            fireReportChanged(id, sequence, status);
        }
    }

    /** Asks whether a report the pre-check found very large should still be made. */
    boolean confirmTooBig(Component parent)
    {
        // True only when the answer equals YES_OPTION; any other answer counts as no.
        return ImaContext.getService().showChoiceIn(parent, RmPlugin.getString("USER_SUMMARY_REPORT_TOO_BIG"),
            RmPlugin.getString("USER_SUMMARY_REPORT_LOADER_TITLE"), JOptionPane.YES_NO_OPTION,
            JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
    }

    /** The pre-check found nothing to report for the selection. */
    void showWarning(Component parent)
    {
        showNoReportSummary(parent);
    }

    void showFailure(Component parent)
    {
        // The failure text is passed to the parent together with the message code
        // userSummaryGenerateFailed.
        ImaContext.getService().setIntPropertyOn(parent, RmPlugin.getString("USER_SUMMARY_GENERATE_FAILED"),
            RmMessages.userSummaryGenerateFailed);
    }

    public String getTitle()
    {
        return "UserSummaryReportGenerator : ";
    }

    public String toString()
    {
        return "UserSummaryReportGenerator : ";
    }
}
