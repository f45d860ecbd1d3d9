/*
 * Timer callback that calls LicenseProcessor.refreshLicenseCache on each tick to issue a new farm
 * license query; LicenseProcessor attaches it to its repeating refresh timer.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.processors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** monitors the elapsed timer and triggers a license update */ 
class LicenseRefreshTimerListener implements ActionListener {

	private final LicenseProcessor licenseProcessor;

	LicenseRefreshTimerListener(LicenseProcessor processor) {
		super();
		this.licenseProcessor=processor;
	}



	public void actionPerformed(ActionEvent arg0) {
		LicenseProcessor.refreshLicenseCache();
	}
}
