package com.pelvaro.ima.Plugins.AdminUserMgr;

import java.awt.event.ActionEvent;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

/** This class represents an action used to edit the permissions of the selected admin user. */
class PermissionsSelectedAction extends BaseAction
{
    /** This is the administrator user menu */
    private final AdminUserMenu menu;

    PermissionsSelectedAction( AdminUserMenu menu, String label )
    {
        super( label );
        this.menu = menu;
    }

    /** Invoked when an item in a menu is selected or when a toolbar button is clicked. */
    public void actionPerformed( ActionEvent e )
    {
        ResourceTreeNode[] targets = AdminMgr.getSelectedObjects(); // Only acts on a single selection.
        // Zero or several selected users are ignored without a message; null from getSelected is
        // checked before the length.
        if ( targets != null && targets.length == 1 )
        {
            menu.plugin.showFolderPermissions( targets[0] );
        }
    }
}
