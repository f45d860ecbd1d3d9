package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

/**
 * The class is used to handle button events.
 */
class ActionButtonHandler extends InputBinding {
    private final SessionSettingsPanel owner;

    /**
     * @param mask
     */
    ActionButtonHandler(SessionSettingsPanel owner, int mask) {
        super(mask);
        this.owner = owner;
    }

    /**
     * matches handles the commands for launchIcaClient and Close
     * dialog.
     */
    public boolean matches(int command) {
        // Handle the "OK" command
        if (command == 16) {
            // The client is launched before the launcher dialog is closed. Every command returns
            // false; this handler closes the dialog itself.
            owner.launchIcaClient();
            ImaContext.getService().closeDialog(owner.launcher);
        }
        // Handle the "CANCEL" command
        else if (command == 4) {
            ImaContext.getService().closeDialog(owner.launcher);
        }

        return false;
    }

}
