/*
 * On each action event, refreshes which spinners the dialog enables, re-applies the scale, then
 * moves focus to the wide spinner.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WideRadioListener implements ActionListener
{
	private final ScaleDialog dialog;

	WideRadioListener(ScaleDialog dialog)
	{
		this.dialog = dialog;
	};

	public void actionPerformed(ActionEvent event)
	{
		dialog.updateEnabledSpinners();
		dialog.applyScale();
		dialog.wideSpinner.requestFocus();
	}
}
