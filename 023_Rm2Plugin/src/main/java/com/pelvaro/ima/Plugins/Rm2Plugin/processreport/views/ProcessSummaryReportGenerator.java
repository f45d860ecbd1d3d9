/*
 * Carries the parameters of one process summary report, sends the request when a connection is
 * available, and turns the reply into listener events and a report window. completeOrDefer picks
 * one of two protocols using the inherited newReport flag. The v2 request registers this object
 * with ReportCompletedProcessor and receives its result through reportCompleted, while the older
 * request's reply is decoded in runReport. Both paths end in processGeneratedEvent, which fires a
 * status to listeners and, for a normal reply, opens or refreshes a ReportRendererView. The
 * reportId and newReport fields come from ReportController.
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
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.ReportCompletedProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DcsHost;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.FeatureFlags;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.HandleList;
import com.pelvaro.ima.Plugins.Rm2Plugin.renderer.ReportRendererView;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.AnalysisReportsSal;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.ReportController;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.ReportListener;

import java.awt.Component;

public class ProcessSummaryReportGenerator extends ReportController {

  protected int serverId;
  protected int processId;
  protected String serverName;
  protected String userName;
  protected String domain;
  protected int port;
  protected int reportFormat;
  protected long startTime;
  protected long endTime;
  /**
   * Each generator creates its own loader in the constructor and uses it both to send requests and
   * to decode replies.
   */
  protected AnalysisReportsSal reportLoader;
  /**
   * When true, failures and the sysCodeOne outcome are also shown to the user, against
   * parentComponent.
   */
  protected boolean notifyOnFailure = false;
  protected Component parentComponent;
  /**
   * Null until processGeneratedEvent first opens a window or setReportWindow supplies one; later
   * reports replace that window's contents.
   */
  protected ReportRendererView reportWindow = null;
  protected boolean autoShow = true;

  public ProcessSummaryReportGenerator(ReportListener listener, int serverId, int processId, String serverName,
    String userName, String domain, int port, int reportFormat, long startTime, long endTime,
    boolean notifyOnFailure, Component parentComponent, boolean autoShow) {
    super(listener);

    this.serverId = serverId;
    this.processId = processId;
    this.serverName = serverName;
    this.userName = userName;
    this.domain = domain;
    this.port = port;
    this.startTime = startTime;
    this.endTime = endTime;
    this.reportFormat = reportFormat;
    this.notifyOnFailure = notifyOnFailure;
    this.parentComponent = parentComponent;
    this.autoShow = autoShow;

    reportLoader = new AnalysisReportsSal(RmPlugin.getInstance());
  }

  public void setReportWindow(ReportRendererView reportWindow) {
    this.reportWindow = reportWindow;
  }

  public int getServerId() {
    return serverId;
  }

  public String getServerName() {
    return serverName;
  }

  public int getProcessId() {
    return processId;
  }

  public String getUserName() {
    return userName;
  }

  public String getDomain() {
    return domain;
  }

  public int getPort() {
    return port;
  }

  public long getStartTime() {
    return startTime;
  }

  public long getEndTime() {
    return endTime;
  }

  public void reportCompleted(long id, int reportType, HexId folderId, int reportId) {
    // only handle completions of the request issued by this generator type
    if (id == this.reportId.value) {
      processGeneratedEvent(new OperationResult(reportType), folderId, reportId);
      // The listener is removed after the matching completion, so a single generator handles the
      // completion only once.
      ReportCompletedProcessor.removeListener(this);
    }
  }

  @Override
  public void completeOrDefer(boolean isConnected) {
    super.completeOrDefer(isConnected);

    if(isConnected) {
      String domainName = RmPlugin.getUserSecurityId();

      OperationResult rc = null;

      if(newReport) {
        // The listener is registered before the request goes out, so a completion cannot arrive
        // unheard. The v2 call also passes reportId.value, which reportCompleted later matches.
        ReportCompletedProcessor.addListener(this);
        rc = reportLoader.requestProcessSummaryReportV2(this, DcsHost.getDcsHandle(), domainName, (short)reportFormat,
           serverId, processId, domain, port, startTime, endTime, RmPlugin.getCurrentLocale(), RmPlugin.getLocaleName(), RmPlugin.getTimeZoneOffset(), reportId.value);
      } else {
        rc = reportLoader.requestProcessSummaryReport(this, DcsHost.getDcsHandle(), domainName, (short)reportFormat,
           serverId, processId, domain, port, startTime, endTime, RmPlugin.getCurrentLocale(), RmPlugin.getLocaleName(), RmPlugin.getTimeZoneOffset());
      }

      OperationResult errCode = rc;

      // A successful send returns here, and the result comes later through runReport or
      // reportCompleted.
      if (errCode.isSuccess()) {
        return;
      }

      // After a failed send the completion listener is withdrawn again and control falls through
      // to the failure notice. That notice is also reached when there is no connection.
      if (newReport) {
        ReportCompletedProcessor.removeListener(this);
      }
    }

    if (notifyOnFailure) {
      showFailure(parentComponent);
    }
  }

  /**
   * Decodes a reply message. The HexId and IntValue start at 0 and are filled in by the decode
   * call.
   */
  public void runReport(ImaEvent msg) {
    HexId id = new HexId(0L);
    IntValue response = new IntValue(0);

    // In the v2 path the reply is only decoded here; the report result is handled when
    // reportCompleted sees the matching id.
    if(newReport) {
      reportLoader.ProcessSummaryReport_v2_R(msg, response, id);
    } else {
      OperationResult rc = reportLoader.ProcessSummaryReport_R(msg, response, id);
      processGeneratedEvent(rc, id, response.value);
    }
  }

  public void showFailure(Component parent) {
    String message = RmPlugin.getString("PROCESS_SUMMARY_GENERATE_FAILED");
    int messageCode = RmMessages.processSummaryGenerateFailed;
    ImaContext.getService().setIntPropertyOn(parent, message, messageCode);
  }

  public String getTitle() {
    return "ProcessSummaryReportGenerator : ";
  }

  public String toString() {
    return "ProcessSummaryReportGenerator : ";
  }

  /**
   * Status 1 marks the sysCodeOne outcome, 2 a failure or missing id, and 0 a normal report. Only
   * when neither check matched and autoShow is set is a window shown and status 0 fired. If both
   * checks match, two events go out and the last one carries status 2.
   */
  public void processGeneratedEvent(OperationResult rc, HexId id, int reportId) {
    IntValue response = new IntValue(reportId);
    int status = 0;

    boolean success = rc.matches(new OperationResult(StatusCodes.sysCodeOne));

    if (success) {
      status = 1;
      fireReportChanged(id, response.value, status);

      if (notifyOnFailure) {
        showNoReportSummary(parentComponent);
      }
    }

    boolean failed = rc.isFailure() || (id == null);

    if (failed) {
      status = 2;
      fireReportChanged(id, response.value, status);
      if (notifyOnFailure) {
        showFailure(parentComponent);
      }
    }

    if (autoShow && status == 0) {
      getServerId();
      String reportTitle = RmPlugin.getFormattedString("PROCESS_SUMMARY_REPORT_TITLE", new String[] { userName, serverName, domain });
      // Argument order follows ReportFileNameItem's constructor: the title goes in as filePath,
      // userName as fileName, and serverId as sortKey.
      ReportFileNameItem item = new ReportFileNameItem(id, response.value, reportTitle, userName, serverId, processId, serverName, userName, domain, port, reportFormat, startTime, endTime);

      // The first report opens a new window holding a one-item list and adds it to the folder.
      // Later reports reuse that window, replacing its reports with the new item.
      if (reportWindow == null) {
        HandleList hl = new HandleList();
        hl.add(item);
        // When getFlag returns 1 for this report, false is passed as the renderer's last
        // argument. Any other value passes true.
        boolean flagSet = FeatureFlags.getFlag(response.value, (short)63, (short)1) == 1;
        reportWindow = new ReportRendererView(ImaContext.getService().getCurrentObject(), response.value, hl, reportTitle, !flagSet);
        reportWindow.addToFolder();
      } else {
        reportWindow.clearReports();
        reportWindow.addReport(item);
        reportWindow.setCurrentReport(item);
      }

      fireReportChanged(id, response.value, status);
    }
  }
}
