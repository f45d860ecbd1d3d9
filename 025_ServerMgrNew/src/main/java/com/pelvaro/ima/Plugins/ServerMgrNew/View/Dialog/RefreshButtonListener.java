/*
 * On each click calls UserStatusDialog.reloadItem, which has the owning SessionContainer refresh
 * its session status and then update from it.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshButtonListener implements ActionListener
{
	private final UserStatusDialog dialog;

	RefreshButtonListener(UserStatusDialog dialog)
	{
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent actionEvent)
	{
		dialog.reloadItem();
	}
}
