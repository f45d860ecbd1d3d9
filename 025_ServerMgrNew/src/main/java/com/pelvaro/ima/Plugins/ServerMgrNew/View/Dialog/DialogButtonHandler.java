package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

/**
 * The class is used to handle button events.
 */
class DialogButtonHandler extends InputBinding {
    private final ProductFeaturePanel owner;

    /**
     * The mask is passed straight to InputBinding.
     */
    DialogButtonHandler(ProductFeaturePanel owner, int mask) {
        super(mask);
        this.owner = owner;
    }

    /**
     * matches is the command handler.
     */
    public boolean matches(int command) {
        // Handle here the "CANCEL" command of the dialog box.
        if (command == 4) {
            // Cancel closes the task. OK returns whatever submitFrom reports. Every other command
            // returns true.
            ProductFeaturePanel.closeTaskFrom(owner);

            // Handle the "OK" command.
        } else if (command == 16) {
            return ProductFeaturePanel.submitFrom(owner);
        }

        return true;
    }
}
