package com.pelvaro.ima.Plugins.Rm2Plugin.rmapp.wizard;

import com.pelvaro.ima.Ext.Widgets.filechooser.ResolvedPath;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Brings up the app location chooser for the Add application wizard
 * and sets the chosen path in the text field  
 */
class BrowseLocationListener implements ActionListener
{
	private final RmAppWizardStep2 panel;
	
	BrowseLocationListener(RmAppWizardStep2 p)
	{
		panel = p;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		// Bring up the app location dialog
		ResolvedPath info = RmAppHelper.getRmAppLocation(RmPlugin.getString("RMAPP_BROWSE_TITLE"));
		// If the user chose an app then save the new information
		if (info != null) {
			// A cancelled chooser returns null and leaves the field and locale unchanged.
			// Otherwise the chosen locale goes to the wizard document with the path.
			RmAppWizardStep2.getPathField(panel).setText(info.getPath());
			// Notify the doc of the new info.
			((RmAppWizardDocument)panel.getOwner()).setLocale(info.getRoot());
		}
	}
}
