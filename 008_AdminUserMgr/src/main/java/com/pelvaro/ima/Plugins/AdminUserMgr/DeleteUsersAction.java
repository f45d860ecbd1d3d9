package com.pelvaro.ima.Plugins.AdminUserMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

/** This class represents an action used to delete multiple admin users. */
class DeleteUsersAction extends BaseAction
{
    private final AdminUserMenu menu;

    DeleteUsersAction( AdminUserMenu menu, String label, Icon image )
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

        // Unlike the single-user action, the whole selection is passed on whatever the focus;
        // confirmDeleteUsers drops a null selection.
        ResourceTreeNode[] targets = AdminMgr.getSelectedObjects();

        menu.triggerDeleteUsers( menu, targets );
    }
}
