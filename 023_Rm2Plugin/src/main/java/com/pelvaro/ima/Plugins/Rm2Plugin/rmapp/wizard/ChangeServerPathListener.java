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
 * selected server for an application's properties.
 */
class ChangeServerPathListener implements ActionListener
{
	private final RmAppDetailsPanel panel;
	
	ChangeServerPathListener(RmAppDetailsPanel p)
	{
		panel = p;
	}

	public void actionPerformed(ActionEvent e)
	{
		boolean hasSelections = true;
		// Grab list of names selected and check for server selection first
		String selectedNames[] = RmAppDetailsPanel.getServerListPanel(panel).getSelectedNames();
		// Null and empty selections are treated alike.
		if (selectedNames == null) {
			hasSelections = false;
		} else if (selectedNames.length == 0) {
			hasSelections = false;
		}
		// Selection is turned off before the check, so it stays off even when the no-selection
		// message is shown.
		panel.updateData(false);
	
		// No servers selected then inform the user
		if (!hasSelections) {
			ImaContext.getService().setIntProperty(RmPlugin.getString("RMAPP_CHANGE_NO_SERVERS_SELECTED"),
											RmMessages.rmAppErrNoServersSelected);
		} else {
			RmAppServerList serverList = RmAppDetailsPanel.getServerListPanel(panel).getRmAppServerList();
			// With no server list, the dialog opens with an empty server path.
			String serverPath = "";
			if (serverList != null) {
				serverPath = serverList.getValue(selectedNames[0]);
			}
			RmAppPropertiesDoc doc = (RmAppPropertiesDoc)RmAppDetailsPanel.getPropertiesView(panel).getOwner();
			String rmAppPath = doc.getRmAppPath();
			// Only the first selected server is edited; the application's own path is passed with
			// it.
			ChangeRmAppPathDialog dlg = new ChangeRmAppPathDialog(RmAppDetailsPanel.getParentFrame(panel),
											   selectedNames[0], rmAppPath, serverPath,
											  "rmsSelect_Application_Path");
			ComponentItem dialogInfo = new ComponentItem(RmPlugin.getInstance(),
											 RmPlugin.getString("RMAPP_CHANGE_PATH_TITLE"),
											 dlg,dlg, dlg.getKeyHandler());
			doc.addView(dlg);
			dialogInfo.markDirty(true);
			// Show the app server path dialog
			ImaContext.getService().showDialog(dialogInfo, null);
		}
	}
}
