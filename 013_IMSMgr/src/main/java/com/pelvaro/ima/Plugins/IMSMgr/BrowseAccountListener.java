/*
 * Action handler that sends each event to fillDefaultAccount on the dialog it was built with,
 * ignoring the event itself.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseAccountListener implements ActionListener
{
	BrowseAccountListener(EditPackageFolderDialog dialog)
	{
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		dialog.fillDefaultAccount();
	}

	private final EditPackageFolderDialog dialog;
}
