/*
 * Keeps the server rate label and rate box enabled only while the servers check box is selected,
 * reading its state on each click.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstOptionToggleListener implements ActionListener
{
	private final AutoRefreshPanel dialog;
	
	FirstOptionToggleListener(AutoRefreshPanel dialog)
	{
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent event)
	{
		boolean selected = dialog.serversCheckBox.isSelected();
		dialog.serversRateLabel.setEnabled(selected);
		dialog.serversRateBox.setEnabled(selected);
	}
}
