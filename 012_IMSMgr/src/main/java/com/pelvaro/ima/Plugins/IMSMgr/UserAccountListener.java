package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.callbacks.UserListListener;

/**
 * Handles important updates to the User Account widget.
 *
 */
class UserAccountListener implements UserListListener {

    private final UserAccountDialog dialog;

    UserAccountListener(UserAccountDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Enables or disables the dialog buttons according to the
     * use credentials checkbox state.
     *
     * @param val the use credentials checkbox state.
     */
    public void setUserListVisible(boolean val) {
        InputBinding handler = dialog.eventHandler;
        // 0x10 | 4 is 20, the two result codes handleDialogResult closes on; eventHandler is
        // assigned before the widget that calls this exists.
        handler.setButtonsEnabled(0x10 | 4, val);
    } // onUseCredentialsChanged

    /*
     * @see
     * com.pelvaro.ima.Ext.Framework.callbacks.UserListListener#UserListChanged(int)
     */
    public void UserListChanged(int arg0) {
    }

} // class UserAccountListener
