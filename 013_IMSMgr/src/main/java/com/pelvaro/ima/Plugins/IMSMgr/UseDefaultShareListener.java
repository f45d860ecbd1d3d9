/*
 * Action handler that calls updateShareFields on the dialog given at construction whenever it
 * fires, ignoring the event's contents.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UseDefaultShareListener implements ActionListener
{
	UseDefaultShareListener(EditPackageFolderDialog dialog)
	{
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		dialog.updateShareFields();
	}

	private final EditPackageFolderDialog dialog;
}
