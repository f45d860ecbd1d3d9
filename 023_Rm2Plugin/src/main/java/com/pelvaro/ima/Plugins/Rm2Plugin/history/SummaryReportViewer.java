package com.pelvaro.ima.Plugins.Rm2Plugin.history;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Plugins.Rm2Plugin.renderer.ReportListRendererView;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.HandleList;

/**
 * Report list viewer for the system summary reports of one server; the reports come from the
 * summary database.
 */
public class SummaryReportViewer extends ReportListRendererView {

	public SummaryReportViewer(ResourceTreeNode parent, int dataSlot, HandleList entries,
			String title, int reportId, String systemName) {
		super(parent, dataSlot, entries, title, systemName, true);
	}

	public String toString() { return "SummaryReportViewer : "; }
}
