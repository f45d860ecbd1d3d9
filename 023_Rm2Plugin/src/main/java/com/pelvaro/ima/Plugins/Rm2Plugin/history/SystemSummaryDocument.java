package com.pelvaro.ima.Plugins.Rm2Plugin.history;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.AnalysisReportsSal;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.ReportLabel;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DcsHost;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.SafeWaitCursor;

import java.util.Vector;

/**
 * Server list document that is filled asynchronously from the server list reply.
 */
public class SystemSummaryDocument extends BaseDocument {

protected ResourceTreeNode parent;

protected Vector entries = new Vector();

protected SafeWaitCursor progressIndicator = new SafeWaitCursor();
protected boolean showProgress = false;
protected boolean loaded = false;
protected boolean initialized = false;

protected AnalysisReportsSal resourceLoader;
	
/**
 * Create the document listing the servers and register the handler for
 * the server list response.
 * 
 * @param parentView the parent data view object
 */

public SystemSummaryDocument(ResourceTreeNode parentView) {
	super(parentView);
	parent = parentView;

	resourceLoader = new AnalysisReportsSal(RmPlugin.getInstance());
	// This must run before onActivate(), otherwise the reply to requestServerList reaches no handler.
	setupViews();
}

public Vector getEntries() {
	return entries;
}

public boolean isLoaded() {
	return loaded;
}

public void setupViews() {
	createMapping(resourceLoader.getChannel(), (short)287, "handleServerListReturned");
}

public void onActivate() {

	// Cleared first, so views notified on the early-return path and the error path see the
	// document as not loaded.
	loaded = false;
	
	String userSid = RmPlugin.getUserSecurityId();
	// Nothing to request if DCS is not running
	if (!DcsHost.isEnabled()) {
		DataUpdated();
		return;
	}

	OperationResult status = resourceLoader.requestServerList(this, DcsHost.getDcsHandle(), userSid);

	if (status.isFailure()) {

		// Error queueing the server list request, notify the views
		DataUpdated();
	} else {

		// The success path does not notify views; handleServerListReturned does that once the
		// reply arrives.
		incrementCount();
		if (showProgress) {
			progressIndicator.show();
		}
	}
}

/**
 * Handle the returned server list, parse it and add the servers
 * to this document.
 * 
 * @param message the data message containing the server list.
 */

public void handleServerListReturned(ImaEvent message) {

	Vector serverId		= new Vector();
	Vector serverName	= new Vector();

	// If parsing fails, the entries are left untouched and loaded stays false, but the indicator
	// is still hidden and the views are still notified.
	OperationResult status = resourceLoader.ServerList_R(message, serverId, serverName);
	if (!status.isFailure()) {
		
		// serverId and serverName are read as parallel lists, index by index, bounded by
		// serverId's size.
		entries.removeAllElements();
		for (int i=0; i < serverId.size(); i++) {
			String name = (String)serverName.elementAt(i);
			Integer id = (Integer) serverId.elementAt(i);
			ReportLabel entry = new ReportLabel(name, id.intValue());
			entries.addElement(entry);
		}

		loaded = true;
	}

	if (showProgress) {
		progressIndicator.hide();
	}

	DataUpdated();
}

public String toString() { return "SystemSummaryDocument : "; }

}
