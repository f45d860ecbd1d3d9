package com.pelvaro.ima.Plugins.AdminUserMgr;

import java.awt.event.ActionEvent;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

/** This class exists to allow a submenu with a main menu item. */
class SubmenuPlaceholderAction extends BaseAction
{
    private final AdminUserMenu menu;

    SubmenuPlaceholderAction( AdminUserMenu menu, String label )
    {
        super( label );
        this.menu = menu;
    }

    /**
     * Only supplies the submenu's label and mnemonic; selecting it does nothing.
     */
    public void actionPerformed( ActionEvent evt )
    {
        // There is no action.
    }
}
