package com.pelvaro.ima.Plugins.Rm2Plugin.rmapp.wizard;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * A caret listener that watches for name field changes for the app wizard
 */
class NameFieldCaretListener implements CaretListener
{
	private final RmAppWizardStep1 panel;

	NameFieldCaretListener(RmAppWizardStep1 p)
	{
		panel = p;
	}		

	public void caretUpdate(CaretEvent e)
	{
		// Check for a name string
		if (RmAppWizardStep1.getAppNameField(panel).getText().trim().equals("")) {
			// Next stays disabled while the name is empty or only whitespace, rechecked on every
			// caret move.
			RmAppWizardStep1.setNextEnabled(panel, false);
		} else {
			RmAppWizardStep1.setNextEnabled(panel, true);
		}
	}
}
