/*
 * Requests a system summary report for one folder id and time key, and shows successful results in
 * a SummaryReportViewer. When forced, completeOrDefer sends either the v2 request, whose result
 * arrives through ReportCompletedProcessor as a reportCompleted call, or the older request, whose
 * reply is decoded in runReport. Both paths end in processGeneratedEvent, which maps the outcome
 * to a status, tells the listener, and opens or extends the viewer. newReport and reportId are
 * inherited from ReportController.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.history;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.WindowService;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.RmMonitorSdbsal;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.StatusCodes;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.ReportCompletedProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.AnalysisReportsSal;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.ReportController;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.ReportListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DcsHost;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.FileTimeCalendar;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.HandleList;

import java.awt.Component;

public class SystemSummaryReportGenerator extends ReportController {
	
	/**
	 * reportId2 is the folder id sent with each request; the inherited reportId is a separate
	 * value, matched against v2 completion events.
	 */
	protected int reportId2;
	protected String systemName;
	protected FileTimeCalendar systemKey;
	protected AnalysisReportsSal loader;
	protected RmMonitorSdbsal snapshotGenerator;
	protected boolean showFailures = false;
	protected Component parentComponent;
	protected SummaryReportViewer reportWindow = null;
	protected boolean autoOpen = true;
	
	public SystemSummaryReportGenerator(
			final ReportListener listener,
			final int folderId,
			final String sysName,
			final FileTimeCalendar sysKey,
			final boolean failureFlag,
			final Component parComponent,
			final boolean autoFlag) {
		super(listener);
		reportId2		= folderId;
		systemName		= sysName;
		systemKey		= sysKey;
		showFailures	= failureFlag;
		parentComponent	= parComponent;
		autoOpen		= autoFlag;
		loader = new AnalysisReportsSal(RmPlugin.getInstance());
		snapshotGenerator = new RmMonitorSdbsal(RmPlugin.getInstance());
	}
	
	public void setReportWindow(final SummaryReportViewer reportViewer) {
		reportWindow = reportViewer;
	}
	
	public int getReportId() { return reportId2; }
	
	public FileTimeCalendar getSystemKey() { return systemKey; }
	
	/**
	 * Completions for other report ids are ignored. On a match, the raw status code is wrapped in
	 * an OperationResult, and the listener is removed so that this generator handles only one
	 * completion.
	 */
	public void reportCompleted(final long reportId,
			final int statusCode,
			final HexId objectId,
			final int sequenceNumber) {
	if (reportId == this.reportId.value) {
			processGeneratedEvent(new OperationResult(statusCode), objectId, sequenceNumber);
			ReportCompletedProcessor.removeListener(this);
		}
	}
	
	public void completeOrDefer(final boolean force) {
		super.completeOrDefer(force);
		if (force) {
			OperationResult status = null;
			if (newReport) {
				// The completion listener is registered before the v2 request is sent, so it is
				// already in place when the completion arrives; it is removed again below if the
				// request cannot be queued.
				ReportCompletedProcessor.addListener(this);
				status = loader.requestSystemSummaryReportV2(this, DcsHost.getDcsHandle(),
					reportId2, systemKey.getFileTime(), RmPlugin.getCurrentLocale(), 
					RmPlugin.getLocaleName(), RmPlugin.getTimeZoneOffset(), reportId.value);
			} else {
				status = loader.requestSystemSummaryReport(this, DcsHost.getDcsHandle(),
					reportId2, systemKey.getFileTime(), RmPlugin.getCurrentLocale(), 
					RmPlugin.getLocaleName(), RmPlugin.getTimeZoneOffset());
			}
			// A request that was queued returns here and skips the failure message; a refused
			// request falls through to the showFailures check.
			if (status.isSuccess()) {
				return;
			}
			if (newReport) {
				ReportCompletedProcessor.removeListener(this);
			}
		}
		if (showFailures) {
			showFailure(parentComponent);
		}
	}
	
	public void runReport(final ImaEvent message) {
		HexId objectId = new HexId(0L);
		IntValue sequenceNumber = new IntValue(0);
		// For v2 the reply is only decoded here; the outcome is handled when reportCompleted
		// receives the matching report id.
		if (newReport) {
			loader.SystemSummaryReport_v2_R(message, sequenceNumber, objectId);
		} else {
			// For the older request, the decode status itself is the report outcome and is passed
			// straight on for processing.
			OperationResult status = loader.SystemSummaryReport_R(message, sequenceNumber, objectId);
			processGeneratedEvent(status, objectId, sequenceNumber.value);
		}
	}
	
	public void showFailure(final Component parComp) {
		String msg			= RmPlugin.getString("SYS_SUMMARY_GENERATE_FAILED");
		int msgClass		= RmMessages.sysSummaryGenerateFailed;
		WindowService helper = ImaContext.getService();
		helper.setIntPropertyOn(parComp, msg, msgClass);
	}
	
	public String getTitle() { return "SystemSummaryReportGenerator : ";}
	
	public String toString() { return "SystemSummaryReportGenerator : "; }

	/**
	 * Maps the outcome to a final status: 1 for the expected-failure code, 2 for any error or a
	 * null objectId, otherwise 0. OperationResult 0 is fired only when autoOpen is set.
	 */
	public void processGeneratedEvent(
			OperationResult status,
			HexId objectId, 
			int sequenceNumber) {
		// 0 = success, 1 = expected failure, 2 = failure
		int finalStatus = 0;
		// Sequence numbers are handed on as the wrapped value, so the viewer, the entry and every
		// notification use the same number.
		IntValue sequence2 = new IntValue(sequenceNumber);
		// Check for the expected failure status.
		if (status.matches(new OperationResult(StatusCodes.sysCodeOne))) {
			finalStatus = 1;
			fireReportChanged(objectId, sequence2.value, finalStatus);
			if (showFailures) {
				showNoReportSummary(parentComponent);
			}
		}
		// Check for error
		if (status.isFailure() || (objectId == null)) {
			// The checks are independent: a status that matches the expected-failure code and also
			// counts as a failure sends the listener 1 and then 2, leaving finalStatus at 2.
			finalStatus = 2;
			fireReportChanged(objectId, sequence2.value, finalStatus);
			if (showFailures) {
				showFailure(parentComponent);
			}
		}
		// Open the report only if requested to do so
		//  and the report generation was successful
		if (autoOpen && (finalStatus == 0)) {
			// The entry and the title use the folder id, the system name given at construction,
			// and the time formatted from the system key.
			int folderId		= getReportId();
			FileTimeCalendar systemDate = getSystemKey();
			String date			= systemDate.formatDateTime();
			String name			= RmPlugin.getFormattedString("SYSTEM_SUMMARY_REPORT_TITLE", 
					new String[] {systemName, date}); 
			SystemReportEntry entry = new SystemReportEntry(objectId, sequence2.value, name,
					date, systemDate, folderId, systemName);
			// See if there is already a window into which to add this one.
			if (reportWindow == null) {
				HandleList entries = new HandleList();
				entries.add(entry);
				// The new viewer is kept in reportWindow, so later successful reports from this
				// generator are added to it instead of opening another window.
				reportWindow = new SummaryReportViewer(ImaContext.getService().getCurrentObject(), sequence2.value, 
					entries, name, folderId, systemName);
				reportWindow.addToFolder();
			} else {
				// The entry is added and the list refreshed before the entry is made the current
				// report.
				reportWindow.addReport(entry);
				reportWindow.refreshList();
				reportWindow.setCurrentReport(entry);
			}
			// The success notification is sent only after the viewer is updated, and only when
			// autoOpen is set; with autoOpen off, a successful outcome fires nothing.
			fireReportChanged(objectId, sequence2.value, finalStatus);
		} 
	}
}
