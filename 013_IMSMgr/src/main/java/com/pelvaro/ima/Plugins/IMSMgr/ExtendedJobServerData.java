/*
 * Extends a server status record with a list of per-package status entries, one per package key.
 * The constructor that takes a job seeds status 2 for each non-null package of the job.
 * updateStatus then changes an entry in place or appends a new one. getStatusFor and
 * removeStatusFor match entries by Package equality, and findApplicationByName searches the
 * packages held in the entries.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;

public class ExtendedJobServerData extends JobServerData 

{
	// Constructor
	public ExtendedJobServerData() {
		super();
	}

	/**
	 * The statuses field initializer runs after super() returns, so the Vector exists before the
	 * loop calls updateStatus; null packages in the job are skipped.
	 */
	public ExtendedJobServerData(ScheduledJob job) {
		super();
		Package app;
		for (Enumeration packageList = job.getApplications().elements();
		     packageList.hasMoreElements();) {
			app = (Package)packageList.nextElement();
			if (app != null) {
				this.updateStatus(app.getPackageKey(), 
							  	  2);
			} 
		}
	}

	public int getStatusCount() {
		return statuses.size();
	}

	public PackageStatus getStatusFor(Package app) {
		PackageStatus current;
		for (Enumeration packageList = statuses.elements();
		     packageList.hasMoreElements();) {
			current = (PackageStatus)packageList.nextElement();
			if (current != null && app.equals(current.pkg)) 	{
				return current;
			} 
		}
		// null when no entry holds an equal package.
		return null;
	}

	public PackageStatus getStatusAt(int index) {
		if (statuses == null)
			return null;
		if ((index >= 0) && (index < this.getStatusCount())) {
			return (PackageStatus) statuses.elementAt(index);
		} else {
			return null;
		}
	}

	/**
	 * Matches by package key, so repeated calls for one key keep a single entry; e.g. status 2 and
	 * then 5 for the same key leaves one entry with status 5.
	 */
	public void updateStatus(HexId app, int status) {
		PackageStatus statusObj;
		for (Enumeration statusList = statuses.elements();
		     statusList.hasMoreElements();) {
			statusObj = (PackageStatus)statusList.nextElement();
			if (statusObj != null && app.equals(statusObj.pkg.getPackageKey())) 	{
				statusObj.setStatus(status);
				return;
			} 
		}
		statusObj = new PackageStatus(app);
		statusObj.setStatus(status);
		statuses.addElement(statusObj);
	}

	public void removeStatusFor(Package app) {
		PackageStatus status;
		for (Iterator statusList = statuses.iterator();
		     statusList.hasNext();) {
			status = (PackageStatus)statusList.next();
			if (status != null && app.equals(status.pkg)) 	{
				statusList.remove();
			    return;
			} 
		}
	}

	public Package findApplicationByName(String appName) {
		Package result = null;
		if (appName == null) {
			return result;
		}
		for (Enumeration statusList = statuses.elements();
		     statusList.hasMoreElements(); ) { 
			PackageStatus status = (PackageStatus) statusList.nextElement();
			if (status != null) {
				result = status.pkg;
				if ((result != null) && (appName.equals(result.getName()))) {
					return result;
				}
			}
		}
		return null;
	}

	private Vector statuses = new Vector();

}
