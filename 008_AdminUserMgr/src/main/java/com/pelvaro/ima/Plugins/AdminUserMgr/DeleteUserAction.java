package com.pelvaro.ima.Plugins.AdminUserMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

/** This class represents an action used in both the context menu and the main menu. */
class DeleteUserAction extends BaseAction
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
        if ( ImaContext.getService().isWaiting() )
        {
            return;
        }

        ResourceTreeNode[] targets = AdminMgr.getSelectedObjects();

        // No selection means nothing to delete.
        if ( targets == null )
        {
            return;
        }

        // If the focused item is not in the selection, then just delete the focus.
        ResourceTreeNode focus = AdminMgr.getPrimarySelection();
        boolean focusInSelection = false;

        for ( int i = 0; i < targets.length; i++ )
        {
            if ( focus.samePathAs( targets[i] ) )
            {
                focusInSelection = true;
                break;
            }
        }

        // Example: with A and B selected and focus on C, only C is deleted; with focus on A, both
        // A and B are deleted.
        if ( !focusInSelection )
        {
            targets = new ResourceTreeNode[1];
            targets[0] = focus;
        }

        menu.triggerDeleteUsers( menu, targets );
    }
}
