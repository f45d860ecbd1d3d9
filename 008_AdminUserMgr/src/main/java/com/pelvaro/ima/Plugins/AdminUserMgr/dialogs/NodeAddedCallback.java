/*
 * Reacts to a change notice for a resource node by finding its Swing tree node in the owner
 * panel's node map. When a node is mapped, the owner repopulates its children and then propagates
 * down from it.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr.dialogs;

import javax.swing.tree.DefaultMutableTreeNode;

import com.pelvaro.ima.Ext.AdminMgrSAL.UsageCounter;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

class NodeAddedCallback extends UsageCounter
{
    private final PermissionsPanel2 owner;    
    NodeAddedCallback( PermissionsPanel2 owner )
    {
        this.owner = owner;
    }

    public void onObjectChanged( ResourceTreeNode node) 
    {
        DefaultMutableTreeNode tn = (DefaultMutableTreeNode)PermissionsPanel2.getNodeMap( owner ).get( node );
        if(tn!=null)
        {
            owner.populateChildren(tn,true);            
            owner.propagateDown( tn, true );
        }

        // Runs even when the node has no mapped tree node.
        owner.setOwnerFlag( false );
    }
}
