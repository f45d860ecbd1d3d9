/*
 * Builds the list of report labels for the systems known to DocumentUtils and tells views when the
 * list is rebuilt. Each onActivate empties the entries vector, refills it in sorted-name order
 * with each name paired with its id, sets loaded, and then raises DataUpdated.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.history;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.AnalysisReportsSal;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.ReportLabel;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;

import java.util.Vector;

// ----------------------------------------------------------------------------
// public class CurrentSystemDocument
// ----------------------------------------------------------------------------
public class CurrentSystemDocument extends BaseDocument {

protected ResourceTreeNode parent; 

/**
 * getEntries returns this same vector, so callers see it emptied and refilled whenever onActivate
 * runs.
 */
protected Vector entries = new Vector();

protected boolean loaded = false;
protected boolean ready = false;

protected AnalysisReportsSal resourceLoader;

// ------------------------------------------------------------------------
// public CurrentSystemDocument
// ------------------------------------------------------------------------
public CurrentSystemDocument(ResourceTreeNode parentView) {
	super(parentView);
	parent = parentView;

	resourceLoader = new AnalysisReportsSal(RmPlugin.getInstance());
}

// ------------------------------------------------------------------------
// public Vector getEntries
// ------------------------------------------------------------------------
public Vector getEntries() {
	return entries;
}

public boolean isLoaded() {
	return loaded;
}

public void setupViews() {
}

public void onActivate() {

	// getSortedNames sets the order of the entries, and each entry's id comes from looking its
	// name up again with getIdByName.
	Vector dsList		= DocumentUtils.getInstance().getSortedNames();

	entries.removeAllElements();
	for (int i=0; i < dsList.size(); i++) {
		String name = (String) dsList.elementAt(i);
		ReportLabel entry = new ReportLabel(name, DocumentUtils.getInstance().getIdByName(name));
		// Entries are cleared before this loop, then appended here.
		entries.addElement(entry);
	}
	// loaded is set and DataUpdated is raised only after the whole list is rebuilt, so views never
	// read a list that is partly filled.
	loaded = true;
	DataUpdated();
}

public String toString() { return "CurrentSystemDocument : "; }

}
