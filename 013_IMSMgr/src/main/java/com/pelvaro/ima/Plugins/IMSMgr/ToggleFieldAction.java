/*
 * Action that enables the custom-message field and makes it editable only while the custom-message
 * checkbox is selected, and sets the field's background to match.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.Color;

class ToggleFieldAction implements java.awt.event.ActionListener {

	private final ConfigurationPanel dialog;

	ToggleFieldAction(ConfigurationPanel dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(java.awt.event.ActionEvent evt) {
		ConfigurationPanel.getCustomMessageField(dialog).setEnabled(ConfigurationPanel.getCustomMessageCheck(dialog).isSelected());
		ConfigurationPanel.getCustomMessageField(dialog).setEditable(ConfigurationPanel.getCustomMessageCheck(dialog).isSelected());
		// White marks the editable state and light gray the disabled one. The checkbox is read
		// again each time rather than cached.
		if (ConfigurationPanel.getCustomMessageCheck(dialog).isSelected())
			ConfigurationPanel.getCustomMessageField(dialog).setBackground(Color.white);
		else
			ConfigurationPanel.getCustomMessageField(dialog).setBackground(Color.lightGray);
	}

}
