/*
 * Action that keeps two checkboxes exclusive: selecting force-reboot clears check-connections,
 * while deselecting force-reboot changes nothing.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

class ExclusiveCheckBoxAction implements java.awt.event.ActionListener {

	private final ConfigurationPanel dialog;

	ExclusiveCheckBoxAction(ConfigurationPanel dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(java.awt.event.ActionEvent evt) {
		if (ConfigurationPanel.getForceRebootCheck(dialog).isSelected())
			ConfigurationPanel.getCheckConnectionsCheck(dialog).setSelected(false);
	}

}
