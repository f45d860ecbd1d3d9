/*
 * On a change notice, finds the Swing tree node mapped to the resource node. If there is one, the
 * owner repopulates its children and clears their permissions.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr.dialogs;

import javax.swing.tree.DefaultMutableTreeNode;

import com.pelvaro.ima.Ext.AdminMgrSAL.UsageCounter;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

class NodeChangedCallback extends UsageCounter
{
    private final PermissionsPanel2 owner;    
    NodeChangedCallback( PermissionsPanel2 owner )
    {
        this.owner = owner;
    }

    public void onObjectChanged( ResourceTreeNode node)
    {
        DefaultMutableTreeNode tn = (DefaultMutableTreeNode)PermissionsPanel2.getNodeMap( owner ).get(node);
        if( tn!=null )
        {
            owner.populateChildren(tn,true);
            owner.clearPermissions( tn, true );
        }

        // The task tree is repainted whether or not a mapped node was found.
        PermissionsPanel2.getTaskTree( owner ).repaint();
    }
}
