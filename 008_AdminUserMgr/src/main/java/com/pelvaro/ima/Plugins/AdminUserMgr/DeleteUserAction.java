package com.pelvaro.ima.Plugins.AdminUserMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminSelection;
import com.pelvaro.ima.Ext.Framework.DataTypes.FarmItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.MenuAction;
import com.pelvaro.ima.Ext.Framework.Tools.Environment;

/** This class represents an action used in both the context menu and the main menu. */
class DeleteUserAction extends MenuAction
{
    private final AdminUserMenu menu;

    DeleteUserAction( AdminUserMenu menu, String label, Icon image )
    {
        super( label, image );
        this.menu = menu;
    }

    /** Invoked when an item in a menu is selected or when a toolbar button is clicked. */
    public void actionPerformed( ActionEvent e )
    {
        // Does nothing while the UI reports busy.
        if ( Environment.getUi().isBusy() )
        {
            return;
        }

        FarmItem[] targets = AdminSelection.getSelected();

        // No selection means nothing to delete.
        if ( targets == null )
        {
            return;
        }

        // If the focused item is not in the selection, then just delete the focus.
        FarmItem focus = AdminSelection.getFocused();
        boolean focusInSelection = false;

        for ( int i = 0; i < targets.length; i++ )
        {
            if ( focus.isSameAs( targets[i] ) )
            {
                focusInSelection = true;
                break;
            }
        }

        // Example: with A and B selected and focus on C, only C is deleted; with focus on A, both
        // A and B are deleted.
        if ( !focusInSelection )
        {
            targets = new FarmItem[1];
            targets[0] = focus;
        }

        menu.triggerDeleteUsers( menu, targets );
    }
}
