package com.pelvaro.ima.Plugins.Rm2Plugin.rmapp.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Resets the server path field to the dialog's default path.
 */
class ResetPathListener implements ActionListener
{
	private final ChangeRmAppPathDialog panel;
	
	ResetPathListener(ChangeRmAppPathDialog p)
	{
		panel = p;
	}

	/**
	 * Any typed or browsed path is overwritten with the default path, without confirmation.
	 */
	public void actionPerformed(ActionEvent evt)
	{
		// Reset the path shown to the default path
		ChangeRmAppPathDialog.getPathField(panel).setText(ChangeRmAppPathDialog.getDefaultPath(panel));
	}
}
