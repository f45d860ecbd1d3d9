package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

/**
 * The handler for button controls.
 */
class PasswordButtonHandler extends InputBinding {
    private final PasswordDialog owner;

    /**
     * The mask is passed straight to InputBinding. The dialog passes 20, which is 4 | 16: the
     * Cancel and OK commands checked below.
     */
    PasswordButtonHandler(PasswordDialog owner, int mask) {
        super(mask);
        this.owner = owner;
    }

    /**
     * The method handles button commands.
     */
    public boolean matches(int command) {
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
