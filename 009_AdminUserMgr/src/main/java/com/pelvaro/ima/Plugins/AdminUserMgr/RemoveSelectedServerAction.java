/*
 * Starts server removal for the object selected in AdminMgr by passing it, with the owning
 * AdminUserMenu, to AdminUserMenu.triggerRemoveServer.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr;

import java.awt.event.ActionEvent;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

class RemoveSelectedServerAction extends BaseAction 
{
    private final AdminUserMenu owner;

    RemoveSelectedServerAction(AdminUserMenu owner, String title) {
        super(title);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ev)
    {
        // Only acts on a single selected node
        ResourceTreeNode[] selected = AdminMgr.getSelectedObjects();
        // A null, empty or multi-object selection falls through silently; for example, two
        // selected servers do nothing.
        if (selected != null && selected.length == 1)
        {
            AdminUserMenu.triggerRemoveServer(owner, selected[0]);
        }
    }
}
