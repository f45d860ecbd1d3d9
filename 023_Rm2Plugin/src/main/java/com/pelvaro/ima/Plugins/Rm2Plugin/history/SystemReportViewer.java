package com.pelvaro.ima.Plugins.Rm2Plugin.history;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Plugins.Rm2Plugin.renderer.ReportListRendererView;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.ReportListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.ReportPublisher;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.FileTimeCalendar;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.HandleList;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Report list viewer for the current system snapshots of one server. Its back and forward buttons
 * ask for the snapshot one step before or after the report shown; the new snapshot joins the list
 * and is selected.
 */
public class SystemReportViewer extends ReportListRendererView implements ReportListener {

	/** Snapshots are stepped by one minute. */
	static final int STEP_SECONDS = 60;

	protected int reportId;
	protected String systemName;
	/** True while no step is waiting for its snapshot. */
	boolean loading = true;
	/** Set by the back or forward button, so the focus returns there when the snapshot arrives. */
	boolean focusBack = false;
	boolean focusForward = false;
	protected JButton backButton;
	protected JButton forwardButton;

	public SystemReportViewer(ResourceTreeNode parent, int dataSlot, HandleList entries,
			String title, int reportId, String systemName, boolean cached) {
		super(parent, dataSlot, entries, title, systemName, cached);
		this.reportId = reportId;
		this.systemName = systemName;
	}

	String getBackwardKey() { return "CURRENT_SYSTEM_REPORT_BACKWARD"; }

	String getForwardKey() { return "CURRENT_SYSTEM_REPORT_FORWARD"; }

	int getStepSeconds() { return STEP_SECONDS; }

	/**
	 * Asks for the snapshot the given number of seconds after (or, when negative, before) the
	 * report shown. The generator adds the result to this viewer.
	 */
	void stepTo(int seconds) {
		SystemReportEntry shown = (SystemReportEntry) getCurrentReport();
		// One second is 10,000,000 file time units.
		FileTimeCalendar key = new FileTimeCalendar(shown.getSystemKey().getFileTime() + seconds * 10000000L);
		key.useServerTimeZone();
		CurrentSystemReportGenerator generator = new CurrentSystemReportGenerator(this, reportId, key, true, this, true);
		generator.setReportWindow(this);
		if (!generator.isRunnable()) {
			loading = true;
		}
	}

	protected JPanel createButtonPanel() {
		JPanel panel = super.createButtonPanel();
		backButton = new JButton(new ScrollLeftAction(this));
		backButton.addActionListener(new FocusBackListener(this));
		forwardButton = new JButton(new ScrollRightAction(this));
		forwardButton.addActionListener(new FocusForwardListener(this));
		panel.add(backButton, 0);
		panel.add(forwardButton, 1);
		return panel;
	}

	public void onReportChanged(HexId report, int sequence, int status, ReportPublisher source) {
		onFinished();
	}

	public void onFinished() {
		loading = true;
		if (focusBack) {
			focusBack = false;
			backButton.requestFocus();
		}
		if (focusForward) {
			focusForward = false;
			forwardButton.requestFocus();
		}
	}

	public String toString() { return "SystemReportViewer : "; }
}
