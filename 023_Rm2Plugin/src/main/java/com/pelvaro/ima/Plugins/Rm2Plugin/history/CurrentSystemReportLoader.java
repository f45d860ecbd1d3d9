package com.pelvaro.ima.Plugins.Rm2Plugin.history;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.ReportListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.ReportPublisher;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.FileTimeCalendar;
import com.pelvaro.ima.Plugins.Rm2Plugin.views.progress.ProgressView;

import java.awt.Component;
import java.util.Vector;

/**
 * Progress dialog that runs a current system snapshot request and closes once the report changes,
 * the request fails to queue, or progress finishes.
 */
public class CurrentSystemReportLoader extends ProgressView 
		implements ReportListener, StringEventListener {

protected int reportId;

protected boolean running = false;
protected String	subtitle;

protected ResourceTreeNode parent;
protected Component parentComponent;	// where to put modal error boxes

protected long systemKey;
protected String systemName;
protected CurrentSystemReportGenerator snapshotGenerator;

/**
 * Create the progress view and start generating the current system report.
 * 
 * @param parent the parent data view for this progress view.
 * @param systemKey the time key of the requested snapshot.
 * @param subtitle the description of the system snapshot.
 */

public CurrentSystemReportLoader(
	String productName, 
	String actionName,
	int reportId,
	long systemKey,
	String	systemName,
	String subtitle,
	ResourceTreeNode parent,
	Component parentComponent) {
	
	// Invoke the super class constructor to create the progress view.
	super(productName, actionName, true, false);

	this.reportId = reportId;
	this.systemName 	= systemName;
	this.systemKey	= systemKey;
	this.subtitle	= subtitle;
	this.parent		= parent;
	this.parentComponent = parentComponent;
	
	// run() calls incrementProgress once per second, so a 600-unit range spans ten minutes if each
	// call adds one unit.
	setRange(0, 600);

	// The request is sent from the constructor, so it is already queued when the caller gets the
	// object.
	generateSnapshot();
}

// ------------------------------------------------------------------------
// protected void generateSnapshot
// ------------------------------------------------------------------------
/**
 * Create the report generator and queue the snapshot request; stop waiting
 * if the request cannot be queued.
 */
protected void generateSnapshot() {

	// running is never cleared in this class, so the wait in run() ends only through an interrupt.
	running = true;
	FileTimeCalendar key = new FileTimeCalendar(systemKey);
	key.useServerTimeZone();
	key.getFileTime();
	snapshotGenerator = new CurrentSystemReportGenerator(this, reportId, 
		key, true, parentComponent, true);
	// If the request cannot be queued, interrupting the worker ends run(), which closes the
	// dialog.
	if (!snapshotGenerator.isRunnable()) {
		worker.interrupt();
	}
}

// ----------------------------------------------------------------------------
// public void onReportChanged

/**
 * Stops waiting once the report state has changed.
 */

public void onReportChanged(
		final HexId objectId,
		final int sequenceNumber,
		final int finalStatus,
		final ReportPublisher publisher) {
	// Any report change, including status 1 or 2, ends the wait.
	worker.interrupt();
}

// ----------------------------------------------------------------------------
// public void onFinished

	/**	
	 * Stops waiting.
	 */

public void onFinished() {
	worker.interrupt();
}

// ----------------------------------------------------------------------------
// public run()
// ----------------------------------------------------------------------------

public void run() {
	try {
		// The loop exits only through InterruptedException, so finishProgress is skipped on that
		// path while closeDialog still runs.
		while (running) {
			Thread.sleep(1000);
			incrementProgress();
		}
		finishProgress();

	} catch (InterruptedException ignore) {}

	closeDialog();
}

// ----------------------------------------------------------------------------
// ProgressListener methods

// These overrides allow any registrants to receive progress notifications
// from the local instance.


	
protected Vector listeners = new Vector();
			
// ------------------------------------------------------------------------
// public void addListener
// ------------------------------------------------------------------------
/**
 * Add a new listener to receive update events.
 * 
 * @param listener the listener used to update the data subsequently
 */
public void addListener(StringEventListener listener) {
	listeners.addElement(listener);
}
		
// ------------------------------------------------------------------------
// public void removeListener
// ------------------------------------------------------------------------
/**
 * Remove a listener from the list of installed update listeners.
 * 
 * @param listener the listener used to update the data subsequently
 */
public void removeListener(StringEventListener listener) {
	// Removing a listener that was never added changes nothing.
	listeners.remove(listener);
}

// ------------------------------------------------------------------------
// public void notifyStart
// ------------------------------------------------------------------------
/**
 * Report the start to this dialog and all registered listeners.
 * 
 * @param message the text to show in the progress dialog
 */
public void onAdd(String message) {
	super.onAdd(message);
	// The dialog is updated first, then each listener in the order it was registered.
	for (int i = 0; i < listeners.size(); i++) {
		StringEventListener listener = (StringEventListener)listeners.elementAt(i);
		listener.onAdd(message);
	}
}

// ------------------------------------------------------------------------
// public void notifyProgress
// ------------------------------------------------------------------------
/**
 * Report progress to this dialog and all registered listeners.
 * 
 */
public void onRename(String message) {
	super.onRename(message);
	for (int i = 0; i < listeners.size(); i++) {
		StringEventListener listener = (StringEventListener)listeners.elementAt(i);
		listener.onRename(message);
	}
}

// ------------------------------------------------------------------------
// public void notifyComplete
// ------------------------------------------------------------------------
/**
 * Report completion to this dialog and all registered listeners.
 * 
 * @param message the message to show in the progress dialog
 */
public void onDelete(String message) {
	super.onDelete(message);
	for (int i = 0; i < listeners.size(); i++) {
		StringEventListener listener = (StringEventListener)listeners.elementAt(i);
		listener.onDelete(message);
	}
}

// ------------------------------------------------------------------------
// public void notifyCancelled
// ------------------------------------------------------------------------
/**
 * Report the cancel status, cancel the snapshot generation and notify all
 * registered listeners.
 */
public void onSelect(String message) {
	super.onSelect(message);
	// The pending snapshot request is cancelled before listeners hear of the cancel.
	snapshotGenerator.cancel();
	for (int i = 0; i < listeners.size(); i++) {
		StringEventListener listener = (StringEventListener)listeners.elementAt(i);
		listener.onSelect(message);
	}
}

public String toString() { return "CurrentSystemReportLoader : "; }

}
