/*
 * On a change notice, looks up the mapped Swing tree node. If one is found, the owner repopulates
 * its children, the document's checks are reset, and the permissions are loaded again from that
 * node.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr.dialogs;

import javax.swing.tree.DefaultMutableTreeNode;

import com.pelvaro.ima.Ext.AdminMgrSAL.UsageCounter;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Plugins.AdminUserMgr.document.PermissionTreeNode;
import com.pelvaro.ima.Plugins.AdminUserMgr.document.PermissionsDocument;

class NodeRemovedCallback extends UsageCounter
{
    private final PermissionsPanel2 owner;    
    NodeRemovedCallback( PermissionsPanel2 owner )
    {
        this.owner = owner;
    }

    public void onObjectChanged( ResourceTreeNode node)
    {
        DefaultMutableTreeNode tn = (DefaultMutableTreeNode)PermissionsPanel2.getNodeMap( owner ).get(node);
        if( tn != null )
        {
            owner.populateChildren(tn,true);

            // Reset the checks before reloading the permissions
            ((PermissionsDocument)owner.getOwner()).resetChecks( (PermissionTreeNode)null );

            owner.loadPermissions( tn, true );
        }

        // These two steps run even when no mapped node was found, so the task tree display is
        // refreshed after every notice.
        PermissionsPanel2.getTaskTree( owner ).checkAll();
        PermissionsPanel2.getTaskTree( owner ).repaint();
    }
}
