package com.pelvaro.ima.Plugins.AdminUserMgr;

import java.awt.event.ActionEvent;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminSelection;
import com.pelvaro.ima.Ext.Framework.DataTypes.FarmItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.MenuAction;

/** This class represents an action used in both the context menu and the main menu. */
class RemoveFocusedServerAction extends MenuAction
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
        FarmItem server = AdminSelection.getFocused();
        menu.triggerRemoveServer( menu, server );
    }
}
