/*
 * Action handler that sends every event to browseShareFolder on the dialog given at construction;
 * the event itself is ignored.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseShareListener implements ActionListener
{
	BrowseShareListener(EditPackageFolderDialog dialog)
	{
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		dialog.browseShareFolder();
	}

	private final EditPackageFolderDialog dialog;

}
