/*
 * On each click calls UserStatusDialog.restoreItem, which copies the saved connection stats into
 * the current ones and resets the detail labels.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetCountersListener implements ActionListener
{
	private final UserStatusDialog dialog;

	ResetCountersListener(UserStatusDialog dialog)
	{
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent actionEvent)
	{
		dialog.restoreItem();
	}
}
