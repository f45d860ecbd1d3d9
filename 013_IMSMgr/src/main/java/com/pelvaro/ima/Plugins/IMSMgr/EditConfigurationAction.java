package com.pelvaro.ima.Plugins.IMSMgr;

class EditConfigurationAction implements java.awt.event.ActionListener {

	private final ConfigurationPanel dialog;

	EditConfigurationAction(ConfigurationPanel dialog) {
		this.dialog = dialog;
	}

	/**
	 * Delegates to the panel; this listener keeps no state of its own.
	 */
	public void actionPerformed(java.awt.event.ActionEvent evt) {
		dialog.OnEditConfiguration();
	}

}
