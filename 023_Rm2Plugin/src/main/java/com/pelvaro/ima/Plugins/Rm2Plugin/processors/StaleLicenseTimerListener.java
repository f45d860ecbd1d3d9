package com.pelvaro.ima.Plugins.Rm2Plugin.processors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

/** monitors the elapsed timer and drops stale server license entries */ 
class StaleLicenseTimerListener implements ActionListener {
	
	private final LicenseProcessor licenseProcessor;

	StaleLicenseTimerListener(LicenseProcessor processor) {
		super();
		this.licenseProcessor=processor;
	}

	/** remove licensing entries from the hash table that have become stale
	 */
	public void actionPerformed(ActionEvent e) {
		// An entry older than 130000 ms is removed and reported as licensed. Example: stamped at
		// 1000 and checked at 132001 gives a diff of 131001, so it is removed; a diff of exactly
		// 130000 is kept. The lock is the one setServerLicensed uses.
		long now = System.currentTimeMillis();
		
		// check each license time and forget about those that have expired
		synchronized(LicenseProcessor.getInstance())
		{
		Enumeration en = LicenseProcessor.getServerLicenseTimes(LicenseProcessor.getInstance()).keys();
		while (en.hasMoreElements()) {
			Integer key = (Integer)(en.nextElement());
			long diff = (now - ((Long)(LicenseProcessor.getServerLicenseTimes(LicenseProcessor.getInstance()).get(key))).longValue());
			if (diff > 130000L) {
				LicenseProcessor.getServerLicenseTimes(LicenseProcessor.getInstance()).remove(key);
				LicenseProcessor.notifyServerLicenseChanged(licenseProcessor,key.intValue(), true);
			}
		}
		}
	}
}
