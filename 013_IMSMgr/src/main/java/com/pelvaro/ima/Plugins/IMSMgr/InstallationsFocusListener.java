/*
 * Reports focus changes of the installations table to TableFocusTracker: gaining focus registers
 * the widget returned by PackageGroupViews.getInstallationsWidget, and losing focus unregisters
 * that same widget.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import com.pelvaro.ima.Ext.AdminMgrSAL.TableFocusTracker;

class InstallationsFocusListener implements FocusListener {
	InstallationsFocusListener(PackageGroupViews dialog) { this.dialog = dialog; }

	public void focusGained(FocusEvent e) {
		TableFocusTracker.tableFocused(PackageGroupViews.getInstallationsWidget(dialog));
	}

	public void focusLost(FocusEvent e) {
		TableFocusTracker.tableUnfocused(PackageGroupViews.getInstallationsWidget(dialog));
	}

	final private PackageGroupViews dialog;
}
