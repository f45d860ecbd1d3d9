package com.pelvaro.ima.Plugins.Rm2Plugin.rmapp.wizard;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * A caret listener that watches for path field changes for the app wizard
 */
class PathFieldCaretListener implements CaretListener
{
	private final RmAppWizardStep2 panel;
	
	PathFieldCaretListener(RmAppWizardStep2 p)
	{
		panel = p;
	}		
	
	public void caretUpdate(CaretEvent e)
	{
		// Next is enabled only when the path holds something besides whitespace, rechecked on
		// every caret move.
		if (RmAppWizardStep2.getPathField(panel).getText().trim().equals("")) {
			RmAppWizardStep2.setNextEnabled(panel, false);
		} else {
			RmAppWizardStep2.setNextEnabled(panel, true);
		}
	}
}
