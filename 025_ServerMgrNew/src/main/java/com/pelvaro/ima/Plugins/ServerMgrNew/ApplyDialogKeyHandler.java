/*
 * Key binding that, when matches gets 16, writes the dialog's server, folder and application
 * refresh choices into the plugin's stored settings, then saves and applies them. Each rate is
 * stored only if its flag, just stored, reads back true.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog.AutoRefreshPanel;

class ApplyDialogKeyHandler extends InputBinding {

    private final AutoRefreshPanel dialog;
    private final ServerMgrPlugin owner;

    ApplyDialogKeyHandler(ServerMgrPlugin owner, AutoRefreshPanel dialog, int keyCode) {
        super(keyCode);
        this.owner = owner;
        this.dialog = dialog;
    }

    public boolean matches(int modifiers) {
        // Only result 16 applies the dialog's settings
        if (modifiers == 16) {   	
	        ServerMgrPlugin.storeAutoRefreshServer(owner, dialog.isServersRefreshChecked());
	        // When the flag reads back false, no interval is written, so the earlier stored rate
	        // stays as it was.
	        if (ServerMgrPlugin.readAutoRefreshServer(owner)) {
	        	ServerMgrPlugin.storeServerRefreshInterval(owner, dialog.getServersRefreshRate());
	        }
	
	        ServerMgrPlugin.storeAutoRefreshServerFolder(owner, dialog.isFoldersRefreshChecked());
	        if (ServerMgrPlugin.readAutoRefreshServerFolder(owner)) {
	        	ServerMgrPlugin.storeServerFolderRefreshInterval(owner, dialog.getFoldersRefreshRate());
	        }
	
	        ServerMgrPlugin.storeAutoRefreshApp(owner, dialog.isAppsRefreshChecked());
	        if (ServerMgrPlugin.readAutoRefreshApp(owner)) {
	        	ServerMgrPlugin.storeApplicationRefreshInterval(owner, dialog.getAppsRefreshRate());
	        }
	
	        owner.saveRefreshSettings();
	        ServerMgrPlugin.applyRefreshSettings(owner);
        }
        // True is returned for every modifiers value, whether or not anything was applied.
        return true;
    }
}
