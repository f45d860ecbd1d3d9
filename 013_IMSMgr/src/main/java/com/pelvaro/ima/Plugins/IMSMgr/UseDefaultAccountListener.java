/*
 * Action handler that calls updateAccountFields on the dialog given at construction whenever it
 * fires, ignoring the event's contents.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UseDefaultAccountListener implements ActionListener {
	UseDefaultAccountListener(EditPackageFolderDialog dialog)
	{
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
			dialog.updateAccountFields();
	}

	private final EditPackageFolderDialog dialog;
}
