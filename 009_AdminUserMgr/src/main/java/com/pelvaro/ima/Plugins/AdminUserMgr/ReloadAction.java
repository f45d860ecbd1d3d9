/*
 * Overrides actionPerformed to refresh the owner's host. It makes the same single call as
 * RefreshAction, with no busy or selection check.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.Framework.DataTypes.ActionBase;

class ReloadAction extends ActionBase {

    private final UserMgrActions owner;

    ReloadAction(UserMgrActions owner, String title, Icon icon, Icon disabledIcon) {
        super(title, icon, disabledIcon);
        this.owner = owner;
    }

        @Override
        public void actionPerformed(ActionEvent ev)
        {
           owner.host.refresh();
        }

}
