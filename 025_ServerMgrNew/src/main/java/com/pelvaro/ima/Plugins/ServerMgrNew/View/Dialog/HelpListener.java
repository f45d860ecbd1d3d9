/*
 * Opens in-product help by calling UserStatusDialog's inherited showHelp, which shows the
 * jatStatus topic.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpListener implements ActionListener
{
	private final UserStatusDialog dialog;

	HelpListener(UserStatusDialog dialog)
	{
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent actionEvent)
	{
		dialog.showHelp();
	}
}
