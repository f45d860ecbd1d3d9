/*
 * Tracks one package's numeric status with its localized text: setStatus stores the code and looks
 * up text under JobServer_ plus the code in hexadecimal, so status 10 reads JobServer_a. New
 * instances start at status 1, and isTerminal is true for codes 0, 1 and 8 only.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;

public class PackageStatus {

	public PackageStatus(HexId pkgObj) {
		this.pkg = ResourceStrings.getCache().getPackage(pkgObj);
		setStatus(1);
	}

	public int getStatus() { return status; }
	public String getStatusText() { return statusText; }

	public void setStatus(int status) {
		this.status = status;
		statusText = ResourceStrings.getString("JobServer_" + Integer.toString(status, 16));

		if (DebugLog.traceEnabled)
			DebugLog.trace("PackageStatus.setStatus: " + pkg + " is now " + statusText);
	}

	public String toString() { return getStatusText(); }

	public boolean isTerminal() { return ((status == 0) || (status == 1) || (status == 8)); }

	public Package pkg;

	private int status;
	private String statusText;
}
