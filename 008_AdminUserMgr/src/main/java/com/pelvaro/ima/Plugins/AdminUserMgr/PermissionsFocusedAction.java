package com.pelvaro.ima.Plugins.AdminUserMgr;

import java.awt.event.ActionEvent;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

/** This class represents an action used to edit the permissions of the focused admin user. */
class PermissionsFocusedAction extends BaseAction
{
    /** This is the administrator user menu */
    private final AdminUserMenu menu;

    PermissionsFocusedAction( AdminUserMenu menu, String label )
    {
        super( label );
        this.menu = menu;
    }

    /** Invoked when an item in a menu is selected or when a toolbar button is clicked. */
    public void actionPerformed( ActionEvent e )
    {
        // Edits the focused item even when others are selected; the action exists only when
        // getPermissionsFocusedAction's privilege check passes.
        menu.plugin.showFolderPermissions( AdminMgr.getPrimarySelection() );
    }
}
