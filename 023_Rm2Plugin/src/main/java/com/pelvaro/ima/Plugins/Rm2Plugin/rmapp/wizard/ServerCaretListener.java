package com.pelvaro.ima.Plugins.Rm2Plugin.rmapp.wizard;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Manages the enableness of the items in the App Details panel
 */
class ServerCaretListener implements CaretListener
{
	private final RmAppDetailsPanel panel;
	
	ServerCaretListener(RmAppDetailsPanel p)
	{
		panel = p;
	}

	/**
	 * Every caret move recomputes which action buttons are enabled.
	 */
	public void caretUpdate(CaretEvent e)
	{
		// Update the enableness of the action buttons
		RmAppDetailsPanel.updateButtons(panel);
	}
}
