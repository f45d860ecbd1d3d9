package com.pelvaro.ima.Plugins.ServerMgrNew;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog.SessionSettingsPanel;

import java.awt.event.ActionEvent;

/**
 * Menu item that opens the session settings dialog for a server.
 * The boolean variable 'flag' is passed on to the dialog.
 * 
 *
 */
class ServerDialogItem extends MenuActionItem {

    /**
     * When null, the action falls back to the current selection.
     */
    public ResourceTreeNode server;
    
    ServerMgrPlugin owner;
    boolean flag;

    /**
     * Initializes the server dialog item.
     * If the client is not installed, the menu item starts disabled.
     * @param owner The plugin that owns this action
     * @param label The label for the new menu item
     * @param flag Passed on to the dialog when it is launched
     */
    public ServerDialogItem(ServerMgrPlugin owner, String label, boolean flag) {
        super(label);
        this.owner = owner;
        this.flag = flag;

        if (!owner.isClientInstalled())
            super.setEnabled(false);
    }

    /**
     * Launches the dialog when the item is selected.
     * If server isn't selected, the dialog will be shown for currently selected first server.
     * 
     * @see MenuActionItem#actionPerformed(ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {

		// A server set on the item takes precedence; otherwise the first selected item is used,
		// which needs at least one item selected.
		ResourceTreeNode server;
        if (this.server == null)
            server = AdminMgr.getSelectedObjects()[0];
        else
            server = this.server;

        SessionSettingsPanel.launchSession(owner, server, flag);
    }

    /**
     * Allows enabling only if the client is installed
     */
    public void setEnabled(boolean enable) {
        // Any request to enable is turned into disable while the client is missing.
        if (!owner.isClientInstalled())
            enable = false;
        super.setEnabled(enable);
    }
}
