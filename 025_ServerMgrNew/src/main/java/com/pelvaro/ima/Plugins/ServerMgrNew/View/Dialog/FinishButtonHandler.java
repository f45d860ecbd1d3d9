package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

/**
 * The handler for Apply/Cancel buttons.
 */
class FinishButtonHandler extends InputBinding {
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
    public boolean matches(int command) {
        if (command == 16) {
            // OK adds the settings but does not close the dialog here. Cancel closes it. Every
            // command returns false.
            ShadowSettingsPanel.AddSettings(owner);
        } else if (command == 4) {
            owner.getServerMgr().closeShadowDialog();
        }

        return false;
    }
}
