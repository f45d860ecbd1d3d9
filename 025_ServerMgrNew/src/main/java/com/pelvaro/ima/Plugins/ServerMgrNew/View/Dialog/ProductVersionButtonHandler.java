package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

/**
 * The handler for button controls.
 */
class ProductVersionButtonHandler extends InputBinding {
    private final ProductVersionDialog owner;

    /**
     * The mask is passed straight to InputBinding. The dialog passes 20 (4 | 16).
     */
    ProductVersionButtonHandler(ProductVersionDialog owner, int mask) {
        super(mask);
        this.owner = owner;
    }

    /**
     * This method handles button commands.
     */
    public boolean matches(int command) {
        // Cancel
        if (command == 4) {
            // Cancel closes the dialog. OK returns the result of applyVersion. Every other command
            // returns true.
            ProductVersionDialog.closeDialogOf(owner);
        // OK
        } else if (command == 16) {
            return ProductVersionDialog.applyVersionOf(owner);
        }

        return true;
    }
}
