package com.pelvaro.ima.Plugins.Rm2Plugin.rmapp.wizard;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Ext.Framework.callbacks.WindowService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Brings up the dialog that allows changing the application path of the
 * selected server.
 */
class ChangePathListener implements ActionListener
{

	private final RmAppWizardStep3 panel;
	
	ChangePathListener(RmAppWizardStep3 p)
	{
		panel = p;
	}

	public void actionPerformed(ActionEvent evt)
	{
		boolean hasSelections = true;
		// Grab list of names selected and check for server selection first
		String selectedNames[] = panel.serverSelectionPanel.getSelectedNames();
		// The modified flag is cleared before the selection is checked, so it resets even when no
		// server is selected.
		panel.setActive2(false);
		// Null and empty selections are treated alike and show a message instead of the dialog.
		if (selectedNames == null) {
			hasSelections = false;
		} else if (selectedNames.length == 0) {
			hasSelections = false;
		}
		// No servers selected then inform the user
		if (!hasSelections) {
			ImaContext.getService().setIntProperty(RmPlugin.getString("RMAPP_CHANGE_NO_SERVERS_SELECTED"),
							RmMessages.rmAppErrNoServersSelected);
		} else {
			RmAppWizardDocument doc = (RmAppWizardDocument)panel.getOwner();
			String appName = doc.getPath();
			// Only the first selected server is edited; further selections are ignored.
			String serverPath = panel.serverList.getValue(selectedNames[0]);
			ChangeRmAppPathDialog dlg = new ChangeRmAppPathDialog(panel.callback,
											   selectedNames[0], appName, serverPath,
											  "rmsSelect_Application_Path");
			ComponentItem dialogInfo = new ComponentItem(RmPlugin.getInstance(),
											 RmPlugin.getString("RMAPP_CHANGE_PATH_TITLE"),
											 dlg, dlg, dlg.getKeyHandler());
			doc.addView(dlg);
			dialogInfo.markDirty(true);
			// Show the app server path dialog
			ImaContext.getService().showDialog(dialogInfo,null);
		}
	}
}
