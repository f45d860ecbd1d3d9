/*
 * Requests a snapshot of the current system for one report id and time key, then turns the reply
 * into a status and, on success, shows the report in a SystemReportViewer. isRunnable queues the
 * request with the loader and passes this object as the reply target. runReport later decodes the
 * reply event. The listener given to the constructor learns each outcome through
 * fireReportChanged. A viewer can be supplied through setReportWindow; otherwise the first
 * successful report creates one, and later successful reports from the same generator are added to
 * it.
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
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.StatusCodes;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.AnalysisReportsSal;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.ReportListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.ReportPublisher;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.FeatureFlags;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.FileTimeCalendar;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.HandleList;

import java.awt.Component;

public class CurrentSystemReportGenerator extends ReportPublisher {
	
	protected int reportId;
	protected FileTimeCalendar systemKey;
	protected AnalysisReportsSal loader;
	protected boolean showFailures = false;
	protected Component parentComponent;
	/**
	 * The viewer stays null until one is supplied or the first successful report creates it, and
	 * after that it is reused.
	 */
	protected SystemReportViewer reportWindow = null;
	protected boolean autoOpen = true;
	
	public CurrentSystemReportGenerator(
			final ReportListener listener,
			final int folderId,
			final FileTimeCalendar sysKey,
			final boolean failureFlag,
			final Component parComponent,
			final boolean autoFlag) {
		super(listener);
		reportId = folderId;
		systemKey = sysKey;
		showFailures = failureFlag;
		parentComponent = parComponent;
		autoOpen = autoFlag;
		loader = new AnalysisReportsSal(RmPlugin.getInstance());
	}
	
	public void setReportWindow(final SystemReportViewer reportViewer) {
		reportWindow = reportViewer;
	}
	
	public int getReportId() { return reportId; }
	
	public FileTimeCalendar getSystemKey() { return systemKey; }
	
	/**
	 * The result reflects only whether the request was queued: true means it was accepted, and
	 * false means it was refused, with the failure message shown first if showFailures is set.
	 */
	public boolean isRunnable() {
		OperationResult status = loader.requestSystemSnapshot(this, reportId, 
			systemKey.getFileTime(), false, RmPlugin.getCurrentLocale(),
			RmPlugin.getLocaleName(), RmPlugin.getTimeZoneOffset());
		if (!status.isFailure()) {
			return true;
		} else {
			if (showFailures) {
				showFailure(parentComponent);
			}
			return false;
		}
	}
		
	/**
	 * Maps the reply to a final status: 1 for the expected-failure code, 2 for any error or a null
	 * objectId, otherwise 0. OperationResult 0 is fired only when autoOpen is set.
	 */
	public void runReport(final ImaEvent message) {
		// Both holders start at zero and are filled in by SystemSnapshot_R from the reply message.
		HexId objectId = new HexId(0L);
		IntValue sequenceNumber = new IntValue(0);
		OperationResult status = loader.SystemSnapshot_R(message, sequenceNumber, objectId);
		// 0 = success, 1 = expected failure, 2 = failure
		int finalStatus = 0;
		// Check for the expected failure status.
		if (status.matches(new OperationResult(StatusCodes.sysCodeOne))) {
			finalStatus = 1;
			fireReportChanged(objectId, sequenceNumber.value, finalStatus);
			if (showFailures) {
				showNoReportLocal(parentComponent);
			}
		}
		// Check for error
		if (status.isFailure() || (objectId == null)) {
			finalStatus = 2;
			fireReportChanged(objectId, sequenceNumber.value, finalStatus);
			if (showFailures) {
				showFailure(parentComponent);
			}
		}
		// Open the report only if requested to do so
		//  and the report generation was successful
		if (autoOpen && (finalStatus == 0)) {
			// The window title combines the system name, looked up by id, with the snapshot time
			// formatted from the system key.
			int id = getReportId();
			String systemName = DocumentUtils.getInstance().getNameById(id);
			FileTimeCalendar systemDate = getSystemKey();
			String date = systemDate.formatDateTime();
			String name = RmPlugin.getFormattedString("CURRENT_SYSTEM_REPORT_TITLE", 
				new String[] {systemName, date}); 
			SystemReportEntry entry = new SystemReportEntry(objectId,
					sequenceNumber.value, name, date, systemDate, id, systemName);
			// See if there is already a window into which to add this one.
			if (reportWindow == null) {
				HandleList entries = new HandleList();
				entries.add(entry);
				// topMost is true only when the flag read for this sequence number equals 1, and
				// the viewer is given its negation.
				boolean topMost = (FeatureFlags.getFlag(sequenceNumber.value, 
					(short) 63, (short) 1) == 1);
				reportWindow = new SystemReportViewer(ImaContext.getService().getCurrentObject(), 
						sequenceNumber.value, entries, name, id, systemName, !topMost);
				// The new viewer is kept in reportWindow, so later successful reports take the
				// else branch and are added to it.
				reportWindow.addToFolder();
			} else {
				// The entry is added and the list refreshed before the entry is made the current
				// report.
				reportWindow.addReport(entry);
				reportWindow.refreshList();
				reportWindow.setCurrentReport(entry);
			}
			// The success notification is sent only after the viewer is updated, and only when
			// autoOpen is set; with autoOpen off, a successful reply fires nothing.
			fireReportChanged(objectId, sequenceNumber.value, finalStatus);
		} 
	}
	
	/**
	 * Posts the localized generation-failed text with its message class to the given component
	 * through the window service.
	 */
	public void showFailure(final Component parComp) {
		String msg				= RmPlugin.getString("CURRENT_SYSTEM_GENERATE_FAILED");
		int msgClass			= RmMessages.currentSystemGenerateFailed;
		WindowService helper = ImaContext.getService();
		helper.setIntPropertyOn(parComp, msg, msgClass);
	}
	
	public String getTitle() { return "CurrentSystemReportGenerator : "; }
	
	public String toString() { return "CurrentSystemReportGenerator : "; }
}
