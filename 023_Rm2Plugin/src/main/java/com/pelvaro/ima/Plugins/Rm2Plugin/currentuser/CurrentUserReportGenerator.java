/*
 * Drives one current-user report request for a chosen server and user. isRunnable sends the
 * request through the AnalysisReportsSal built in the constructor, passing this generator along
 * with the plugin's locale and time-zone settings. runReport then decodes a reply event into a
 * folder id and a group id. It tells the ReportListener given to the constructor how the run ended
 * through fireReportChanged: status 1 for a sysCodeOne result, 2 for a failure and 0 on success.
 * On status 0 with autoDisplay set, it opens a CurrentUserReportViewer, or refills the one
 * supplied earlier through setReportView.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.currentuser;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.StatusCodes;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.AnalysisReportsSal;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.ReportListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.ReportPublisher;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.FeatureFlags;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.HandleList;

import java.awt.Component;

public class CurrentUserReportGenerator extends ReportPublisher
{
    protected int serverId;
    protected String serverName;
    protected String userName;
    protected AnalysisReportsSal reportModel;
    /**
     * When true, start failures, reply failures and the sysCodeOne case are shown as dialogs
     * against parentComponent; CurrentUserView always passes true.
     */
    protected boolean showDialogs = false;
    protected Component parentComponent;
    /**
     * Viewer reused across runReport calls; stays null until runReport creates one or
     * setReportView supplies one.
     */
    protected CurrentUserReportViewer reportView = null;
    /**
     * When false, runReport only notifies listeners of outcomes 1 and 2 and never opens or
     * refreshes a viewer.
     */
    protected boolean autoDisplay = true;


    public CurrentUserReportGenerator(ReportListener listen, int sId, String sName, String uName, boolean showMsg, Component parent, boolean display)
    {
        super(listen);
        serverId = sId;
        serverName = sName;
        userName = uName;
        showDialogs = showMsg;
        parentComponent = parent;
        autoDisplay = display;
        // Each generator gets its own report model bound to the plugin instance, so isRunnable and
        // runReport talk to the same model object.
        reportModel = new AnalysisReportsSal(RmPlugin.getInstance());
    }

    public void setReportView(CurrentUserReportViewer v)
    {
        reportView = v;
    }

    public int getServerId()
    {
        return serverId;
    }
    
    public String getServerName()
    {
        return serverName;
    }

    public String getUserName()
    {
        return userName;
    }


    /**
     * Starts the request instead of only checking it, returning true once the request is accepted.
     * CurrentUserView keeps its controls disabled after a true result until a report change
     * arrives. On failure it shows the optional error and returns false, and no listener is
     * notified here.
     */
    public boolean isRunnable()
    {
        OperationResult res = reportModel.requestCurrentUserReport(this, serverId, userName, RmPlugin.getCurrentLocale(), RmPlugin.getLocaleName(), RmPlugin.getTimeZoneOffset());

        if (!res.isFailure()) 
            return true;

        // means failure
        if (showDialogs) showGenerateError(parentComponent);
        return false;
    }


    /**
     * Both output holders start at zero and are read back after CurrentUserReport_R decodes
     * readMsg. status_code is 0 unless one of the two checks below sets it, and only a value still
     * at 0 reaches the display block.
     */
    public void runReport(ImaEvent readMsg)
    {
        HexId folderId = new HexId(0L);
        IntValue groupId = new IntValue(0);
        OperationResult res = reportModel.CurrentUserReport_R(readMsg, groupId, folderId);

        int status_code = 0;

        // A sysCodeOne result notifies listeners with status 1 right away, then shows the
        // no-report message when dialogs are on.
        if (res.matches(new OperationResult(StatusCodes.sysCodeOne)))
        {
            status_code = 1;
            fireReportChanged(folderId, groupId.value, status_code);
            if (showDialogs) showNoReportLocal(parentComponent);
        }

        // Listeners hear about the failure with status 2 before the optional error dialog is
        // shown.
        if (res.isFailure() || folderId == null)
        {
            status_code = 2;
            // notify that the creation of the report failed
            fireReportChanged(folderId, groupId.value, status_code);

            if (showDialogs) showGenerateError(parentComponent);
        }

        // view the report
        if (autoDisplay && status_code == 0)
        {
            int serverId = this.getServerId();
            String userName = this.userName;

            // The "--All--" sentinel from the view's all-users entry is swapped for a localized
            // label in the title only; the work item below still receives the raw this.userName.
            if (userName.equals("--All--"))
                userName = RmPlugin.getString("SUMMARY_REPORT_ALL_USERS");

            String[] arg = {userName, serverName};
            // The title template takes the user first and the server second, for example arg
            // {"Administrator", "Server A"}.
            String reportTitle = RmPlugin.getFormattedString("CURRENT_USER_REPORT_TITLE", arg);
            
            //create a ReportSaveLocationItem used as a descriptor of where to find the returned report items and as the object store for this report building
            ReportSaveLocationItem workItem = new ReportSaveLocationItem(folderId, groupId.value, reportTitle, this.userName, serverId, serverName, this.userName);

            if (reportView == null) //not already showing a viewer yet
            {
                HandleList workItemsDescr = new HandleList();
                workItemsDescr.add(workItem);

                // The manage button is shown only when this flag lookup for the group returns 1;
                // the viewer constructor takes the opposite, a disable flag.
                boolean showManageButton = FeatureFlags.getFlag(groupId.value, (short) 63, (short) 1) == 1;
                boolean disableManageButton = showManageButton != true;
                // A new viewer starts from a one-entry descriptor list holding workItem and is
                // then placed through addToFolder.
                reportView = new CurrentUserReportViewer(ImaContext.getService().getCurrentObject(), groupId.value, workItemsDescr, reportTitle, serverId, serverName, this.userName, disableManageButton);
                reportView.addToFolder();
            }
            else //we are already showing a viewer
            {
                // The existing viewer is emptied first, so after this branch it holds only this
                // run's work item, which is also made current.
                reportView.clearReports();
                //add a new handle to the report descriptors list
                reportView.addReport(workItem);
                //generate table view from the current report descriptors list
                reportView.setCurrentReport(workItem);
            }

            // Listeners hear of a successful run only after the viewer has been created or
            // refreshed.
            fireReportChanged(folderId, groupId.value, status_code);
        }
    }


    /**
     * Puts the localized failure text together with the RmMessages failure code on the given
     * component through the framework service.
     */
    public void showGenerateError(Component top)
    {
        String reportGeneratorErr = RmPlugin.getString("CURRENT_USER_GENERATE_FAILED");
        int errNumber = RmMessages.currentUserGenerateFailed;
        ImaContext.getService().setIntPropertyOn(top, reportGeneratorErr, errNumber);
    }


    /**
     * Both getTitle and toString return this fixed label whatever the server or user.
     */
    public String getTitle()
    {
        return "CurrentUserReportGenerator : ";
    }


    public String toString()
    {
        return "CurrentUserReportGenerator : ";
    }
}
