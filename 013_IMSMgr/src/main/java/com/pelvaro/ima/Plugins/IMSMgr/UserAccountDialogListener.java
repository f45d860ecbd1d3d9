package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.Listeners.UserListListener;

class UserAccountDialogListener implements UserListListener {
    private final UserAccountDialog dialog;
    
    UserAccountDialogListener(UserAccountDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * List of users changed. No need to do anything.
     */
    public void UserListChanged(int cntUsers) {
    }

    /**
     * Valid input state change.
     */
    public void onValidityChanged(boolean isEnabled) {
        UserAccountDialog.getListener(dialog).setButtonsEnabled(
            0x10 | 4,
            isEnabled);
    }
}
