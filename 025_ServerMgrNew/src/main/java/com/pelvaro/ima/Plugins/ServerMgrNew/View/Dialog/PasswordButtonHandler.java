package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

import com.pelvaro.ima.Ext.Framework.DataTypes.ButtonHandler;

/**
 * The handler for button controls.
 */
class PasswordButtonHandler extends ButtonHandler {
    private final PasswordDialog owner;

    /**
     * The mask is passed straight to ButtonHandler. The dialog passes 20, which is 4 | 16: the
     * Cancel and OK commands checked below.
     */
    PasswordButtonHandler(PasswordDialog owner, int mask) {
        super(mask);
        this.owner = owner;
    }

    /**
     * The method handles button commands.
     */
    public boolean onCommand(int command) {
        // Cancel
        if (command == 4) {
            // Clearing the password makes askPassword return null after a cancel.
            owner.password = null;
            PasswordDialog.closePasswordDialogOf(owner);
        // OK
        } else if (command == 16) {
            // OK closes the dialog only when both fields match. verifyPasswords always returns
            // true.
            return PasswordDialog.verifyPasswordsOf(owner);
        }

        return true;
    }

}
