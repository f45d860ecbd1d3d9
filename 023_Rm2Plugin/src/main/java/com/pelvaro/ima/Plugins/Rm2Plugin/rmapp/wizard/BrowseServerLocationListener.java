package com.pelvaro.ima.Plugins.Rm2Plugin.rmapp.wizard;

import com.pelvaro.ima.Ext.Widgets.filechooser.ResolvedPath;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Brings up the app location chooser and sets the chosen path in the
 * text field  
 */
class BrowseServerLocationListener implements ActionListener
{
	private final RmAppDetailsPanel panel;
	
	BrowseServerLocationListener(RmAppDetailsPanel p)
	{
		panel = p;
	}

	public void actionPerformed(ActionEvent e)
	{
		// Bring up the app location dialog
		ResolvedPath info = RmAppHelper.getRmAppLocation(RmPlugin.getString("RMAPP_BROWSE_TITLE"));
		// If the user chose an app then save the new information
		if (info != null) {
			// A cancelled chooser returns null and changes nothing. Otherwise the buttons are
			// refreshed right after the path is set.
			RmAppDetailsPanel.getPathField(panel).setText(info.getPath());
			RmAppDetailsPanel.updateButtons(panel);
		}
	}
}
