/*
 * Ties focus on the applications table to PackageGroupViews: gaining focus sets its focused flag,
 * registers the table with TableFocusTracker and recomputes action states, and losing focus clears
 * the flag and unregisters the table.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import com.pelvaro.ima.Ext.AdminMgrSAL.TableFocusTracker;

class PackagesFocusListener implements FocusListener {
	PackagesFocusListener(PackageGroupViews dialog) { this.dialog = dialog; }

	public void focusGained(FocusEvent e) {
		if (DebugLog.debugEnabled) {
			DebugLog.log("focusGained (createApplicationsPanel)");
		}
		// The flag must be set before updateActionStates, which returns early while the
		// applications table is unfocused.
		PackageGroupViews.setApplicationsFocused(dialog, true);
		TableFocusTracker.tableFocused(PackageGroupViews.getApplicationsWidget(dialog));
		PackageGroupViews.updateActionStates(dialog, false);
	}

	public void focusLost(FocusEvent e) {
		if (DebugLog.debugEnabled) {
			DebugLog.log("focusLost (createApplicationsPanel)");
		}

		PackageGroupViews.setApplicationsFocused(dialog, false);
		TableFocusTracker.tableUnfocused(PackageGroupViews.getApplicationsWidget(dialog));
	}

	final private PackageGroupViews dialog;
}
