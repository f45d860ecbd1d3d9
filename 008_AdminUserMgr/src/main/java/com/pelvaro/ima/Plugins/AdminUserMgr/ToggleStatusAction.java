package com.pelvaro.ima.Plugins.AdminUserMgr;

import java.awt.event.ActionEvent;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

/** This class represents an action used to Enable or Disable an admin user. */
class ToggleStatusAction extends BaseAction
{
    private final AdminUserMenu menu;

    /** If true this is a focus action, else this is a selected action */
    private boolean focused;

    /**
     * This constructor creates a new ToggleStatusAction, initializing the "focused" field.
     */
    public ToggleStatusAction( AdminUserMenu menu, String label, boolean isFocused )
    {
        super( label );
        this.menu = menu;
        // The label does not choose enable or disable; every invocation flips the current status.
        focused = isFocused;
    }

    /** Invoked when an item in a menu is selected or when a toolbar button is clicked. */
    public void actionPerformed( ActionEvent e )
    {
        // Does nothing while the UI reports busy.
        if ( ImaContext.getService().isWaiting() )
        {
            return;
        }

        ResourceTreeNode target;

        if ( focused )
        {
            target = AdminMgr.getPrimarySelection();
        }
        else
        {
            // Only the first selected item is toggled; a null selection leaves target null and
            // nothing happens.
            ResourceTreeNode[] selection = AdminMgr.getSelectedObjects();

            if ( selection != null )
            {
                target = selection[0];
            }
            else
            {
                target = null;
            }
        }

        if ( target != null )
        {
            menu.plugin.getPermissionMap().toggleAdmin( target );
            // Refreshes both menu pairs so Enable and Disable match the new status at once.
            menu.updateEnabledState();
        }
    }
}
