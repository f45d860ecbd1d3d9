/*
 * Keeps the apps rate label and rate box enabled only while the apps check box is selected,
 * reading its state on each click.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThirdOptionToggleListener implements ActionListener
{
	private final AutoRefreshPanel dialog;
	
	ThirdOptionToggleListener(AutoRefreshPanel dialog)
	{
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent event)
	{
		boolean selected = dialog.appsCheckBox.isSelected();
		dialog.appsRateLabel.setEnabled(selected);
		dialog.appsRateBox.setEnabled(selected);
	}
}
