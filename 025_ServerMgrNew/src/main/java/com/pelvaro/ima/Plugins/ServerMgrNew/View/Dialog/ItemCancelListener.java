/*
 * Forwards the cancel button's action to the SessionStatusDialog it was built with, calling that
 * dialog's applyChanges method.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ItemCancelListener implements ActionListener
{
	private final SessionStatusDialog dialog;

	ItemCancelListener(SessionStatusDialog dialog)
	{
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent event)
	{
		dialog.applyChanges();
	}
}
