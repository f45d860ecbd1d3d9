/*
 * Clears the active user selection when an action fires. It first stops the plugin's listener,
 * fetched through AdminUserMgrPlugin.getActionListener, from receiving ServerVersionRegistry
 * change events, and then updates the owner's menu state with no node.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/* Listener used to clear the selection of the currently 
   active user. */
class ClearSelectionAction implements ActionListener
{
    private final AdminUserMgrPlugin owner;

    ClearSelectionAction (AdminUserMgrPlugin owner)
    {
        this.owner = owner;
    }
    

    public void actionPerformed (ActionEvent e)
    {
        ServerVersionRegistry.removeChangeListener(AdminUserMgrPlugin.getActionListener(owner));
        // The cast makes the null argument go to the updateMenuState form that takes a
        // ResourceTreeNode.
        owner.updateMenuState((ResourceTreeNode) null);
    }
}
