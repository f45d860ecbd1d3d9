package com.pelvaro.ima.Plugins.Rm2Plugin.rmapp.wizard;

import com.pelvaro.ima.Ext.Widgets.filechooser.ResolvedPath;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Brings up the app chooser based on a single server's path and sets it in
 * the text field  
 */
class BrowseServerPathListener implements ActionListener
{
	private final ChangeRmAppPathDialog panel;
	
	BrowseServerPathListener(ChangeRmAppPathDialog p)
	{
		panel = p;
	}

	/**
	 * The chooser is scoped to this dialog's server. Cancelling it returns null and leaves the
	 * path field as it was.
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Bring up the app location dialog
		ResolvedPath info = RmAppHelper.getRmAppLocationForServer(RmPlugin.getString("RMAPP_CHANGE_APPPATH_TITLE"),
													ChangeRmAppPathDialog.getServerName(panel));
		// If the user chose an app then save the new information
		if (info != null) {
		// Update the server path
		ChangeRmAppPathDialog.getPathField(panel).setText(info.getPath());
		}
	}
}
