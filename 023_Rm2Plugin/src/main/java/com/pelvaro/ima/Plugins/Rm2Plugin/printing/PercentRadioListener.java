/*
 * On each action event, refreshes which spinners the dialog enables, re-applies the scale, then
 * moves focus to the percent spinner.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PercentRadioListener implements ActionListener
{
	private final ScaleDialog dialog;

	PercentRadioListener(ScaleDialog dialog)
	{
		this.dialog = dialog;
	};

	public void actionPerformed(ActionEvent event)
	{
		dialog.updateEnabledSpinners();
		dialog.applyScale();
		dialog.percentSpinner.requestFocus();
	}
}
