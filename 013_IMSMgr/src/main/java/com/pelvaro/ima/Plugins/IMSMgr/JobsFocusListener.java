/*
 * Reports focus changes of the jobs table to TableFocusTracker, registering the widget from
 * PackageGroupViews.getJobsWidget on focus gain and unregistering it on focus loss.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import com.pelvaro.ima.Ext.AdminMgrSAL.TableFocusTracker;

class JobsFocusListener implements FocusListener {
	JobsFocusListener(PackageGroupViews dialog) { this.dialog = dialog; }

	public void focusGained(FocusEvent e) {
		TableFocusTracker.tableFocused(PackageGroupViews.getJobsWidget(dialog));
	}

	public void focusLost(FocusEvent e) {
		TableFocusTracker.tableUnfocused(PackageGroupViews.getJobsWidget(dialog));
	}

	final private PackageGroupViews dialog;
}
