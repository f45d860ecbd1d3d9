package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

class RefreshButtonHandler extends InputBinding {
    private final SendMessageDialog owner;

    RefreshButtonHandler(SendMessageDialog owner, int mask) {
        super(mask);
        this.owner = owner;
    }

    /**
     * This method is called whenever a button on this dialog is pressed.
     *
     * @return true
     */
    public boolean matches(int command) {
        if (command == 16) {
            // OK sends the message and then closes the dialog. Cancel only closes it. Every
            // command returns true.
            SendMessageDialog.sendFor(owner);
            owner.controller.closeSendMessageDialog();
        } else if (command == 4) {
            owner.controller.closeSendMessageDialog();
        }

        return true;
    }

}
