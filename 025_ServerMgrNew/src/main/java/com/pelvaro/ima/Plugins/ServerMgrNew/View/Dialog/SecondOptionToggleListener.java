/*
 * Keeps the folders rate label and rate box enabled only while the folders check box is selected,
 * reading its state on each click.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondOptionToggleListener implements ActionListener
{
	private final AutoRefreshPanel dialog;
	
	SecondOptionToggleListener(AutoRefreshPanel dialog)
	{
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent event)
	{
		boolean selected = dialog.foldersCheckBox.isSelected();
		dialog.foldersRateLabel.setEnabled(selected);
		dialog.foldersRateBox.setEnabled(selected);
	}
}
