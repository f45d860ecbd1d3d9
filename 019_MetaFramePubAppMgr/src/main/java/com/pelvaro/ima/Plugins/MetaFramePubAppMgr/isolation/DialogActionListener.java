package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The user operations to be applied to the dialog.
 *
 */
class DialogActionListener implements ActionListener
{
	/** The dialog containing the isolation elements. **/
	private final ApplicationLocationPanel dialog;

	/**
	 * Constructs the listener with a reference to the dialog it will
	 * command.
	 *
	 * @param dialog the dialog containing the isolation elements.
	 */
	DialogActionListener(ApplicationLocationPanel dialog)
	{
		super();
		this.dialog = dialog;
	}

	/**
	 * Asks the dialog to refresh its isolation settings.
	 *
	 * @param event is the trigger operation that detonated the
	 * 		listener.  It is not examined.
	 */
	public void actionPerformed(ActionEvent event)
	{
		// Every action event, whatever its source, triggers a refresh of the dialog's isolation
		// settings.
		dialog.refreshIsolation();
	}
}
