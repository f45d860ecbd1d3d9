package com.pelvaro.ima.Plugins.ServerMgrNew;

import com.pelvaro.ima.Ext.Framework.DataTypes.DialogResultHandler;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog.AutoRefreshPanel;

/**
 * Copies the auto-refresh dialog's three on/off and interval pairs into the owner's settings.
 */
class ApplyDialogKeyHandler extends DialogResultHandler {

    private final AutoRefreshPanel dialog;
    private final ServerMgrPlugin owner;

    ApplyDialogKeyHandler(ServerMgrPlugin owner, AutoRefreshPanel dialog, int keyCode) {
        super(keyCode);
        this.owner = owner;
        this.dialog = dialog;
    }

    public boolean handleResult(int modifiers) {
        // Only result 16 applies the dialog's settings
        if (modifiers == 16) {   	
	        ServerMgrPlugin.setAutoRefreshServer(owner, dialog.isServersRefreshChecked());
	        // An interval is written only when its refresh is enabled, so disabling keeps the
	        // stored interval.
	        if (ServerMgrPlugin.isAutoRefreshServerOf(owner)) {
	        	ServerMgrPlugin.setServerRefreshInterval(owner, dialog.getServersRefreshRate());
	        }
	
	        ServerMgrPlugin.setAutoRefreshServerFolder(owner, dialog.isFoldersRefreshChecked());
	        if (ServerMgrPlugin.isAutoRefreshServerFolderOf(owner)) {
	        	ServerMgrPlugin.setServerFolderRefreshInterval(owner, dialog.getFoldersRefreshRate());
	        }
	
	        ServerMgrPlugin.setAutoRefreshApp(owner, dialog.isAppsRefreshChecked());
	        if (ServerMgrPlugin.isAutoRefreshAppOf(owner)) {
	        	ServerMgrPlugin.setApplicationRefreshInterval(owner, dialog.getAppsRefreshRate());
	        }
	
	        // Settings are saved before listeners are told of the change.
	        owner.saveRefreshSettings();
	        ServerMgrPlugin.notifySettingsChanged(owner);
        }
        // Returns true for every result, including ones that apply nothing.
        return true;
    }
}
