package com.pelvaro.ima.Plugins.AdminUserMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

/** This class represents an action used in both the context menu and the main menu. */
class NewUserAction extends BaseAction
{
    private final AdminUserMenu menu;

    NewUserAction( AdminUserMenu menu, String label, Icon image )
    {
        super( label, image );
        this.menu = menu;
    }

    /** Invoked when an item in a menu is selected or when a toolbar button is clicked. */
    public void actionPerformed( ActionEvent e )
    {
        // Opens the same create dialog as CreateUserAction; the two differ only in how
        // AdminUserMenu labels and configures them.
        menu.plugin.showNewAdminWizard();
    }
}
