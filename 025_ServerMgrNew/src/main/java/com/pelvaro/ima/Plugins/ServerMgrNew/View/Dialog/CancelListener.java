/*
 * Forwards the cancel action to UserStatusDialog.applyChanges, which asks the server manager to
 * close the session status dialog.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener
{
	private final UserStatusDialog dialog;

	CancelListener(UserStatusDialog dialog)
	{
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent actionEvent)
	{
		dialog.applyChanges();
	}
}
