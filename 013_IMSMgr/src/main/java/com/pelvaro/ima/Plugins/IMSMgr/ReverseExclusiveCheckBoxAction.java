/*
 * Mirror of the exclusive checkbox action: selecting check-connections clears force-reboot, while
 * deselecting check-connections leaves force-reboot as is.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

class ReverseExclusiveCheckBoxAction implements java.awt.event.ActionListener {

	private final ConfigurationPanel dialog;

	ReverseExclusiveCheckBoxAction(ConfigurationPanel dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(java.awt.event.ActionEvent evt) {
		if (ConfigurationPanel.getCheckConnectionsCheck(dialog).isSelected())
			ConfigurationPanel.getForceRebootCheck(dialog).setSelected(false);
	}

}
