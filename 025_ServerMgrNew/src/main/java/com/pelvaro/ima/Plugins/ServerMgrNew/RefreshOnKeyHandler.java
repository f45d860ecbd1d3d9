/*
 * Key binding whose matches closes the plugin's sessions dialog only when modifiers equals 16, and
 * returns true for every value.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

class RefreshOnKeyHandler extends InputBinding {

    private final ServerMgrPlugin owner;

    RefreshOnKeyHandler(ServerMgrPlugin owner, int keyCode) {
        super(keyCode);
        this.owner = owner;
    }

    public boolean matches(int modifiers) {
        if (modifiers == 16) {
            owner.closeSessionsDialog();
        }
        return true;
    }
}
