package com.pelvaro.ima.Plugins.AdminUserMgr;

import java.awt.event.ActionEvent;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

/** This class represents an action used in both the context menu and the main menu. */
class RemoveFocusedServerAction extends BaseAction
{
    private final AdminUserMenu menu;

    RemoveFocusedServerAction( AdminUserMenu menu, String title )
    {
        super( title );
        this.menu = menu;
    }

    /** Invoked when an item in a menu is selected or when a toolbar button is clicked. */
    public void actionPerformed( ActionEvent e )
    {
        // Acts on the focus only; confirmRemoveServer ignores a null focus or one without the
        // remove function.
        ResourceTreeNode server = AdminMgr.getPrimarySelection();
        menu.triggerRemoveServer( menu, server );
    }
}
