/*
 * Action that asks the configuration panel to browse the file share again each time it fires.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

class RefreshAction implements java.awt.event.ActionListener {

	private final ConfigurationPanel dialog;

	RefreshAction(ConfigurationPanel dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(java.awt.event.ActionEvent evt) {
		dialog.browseFileShare();
	}

}
