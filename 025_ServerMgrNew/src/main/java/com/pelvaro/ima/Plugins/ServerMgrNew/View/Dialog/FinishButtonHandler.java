package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

import com.pelvaro.ima.Ext.Framework.DataTypes.ButtonHandler;

/**
 * The handler for Apply/Cancel buttons.
 */
class FinishButtonHandler extends ButtonHandler {
    private final ShadowSettingsPanel owner;

    FinishButtonHandler(ShadowSettingsPanel owner, int mask) {
        super(mask);
        this.owner = owner;
    }

    /**
     * This method is called whenever a button on this dialog is pressed.
     *
     * @return false
     */
    public boolean onCommand(int command) {
        if (command == 16) {
            // OK adds the settings but does not close the dialog here. Cancel closes it. Every
            // command returns false.
            ShadowSettingsPanel.AddSettings(owner);
        } else if (command == 4) {
            owner.getController().closeSettingsDialog();
        }

        return false;
    }
}
