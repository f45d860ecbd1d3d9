package com.pelvaro.ima.Plugins.AdminUserMgr.dialogs;

import javax.swing.tree.DefaultMutableTreeNode;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminObjectCallback;
import com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject;

class NodeChangedCallback extends AdminObjectCallback
{
    private final PermissionsPanel2 owner;    
    NodeChangedCallback( PermissionsPanel2 owner )
    {
        this.owner = owner;
    }

    /**
     * The children are rebuilt before permissions are cleared, so clearing covers the fresh
     * subtree. The repaint happens even when the object is not mapped.
     */
    public void onEvent( AdminObject node)
    {
        DefaultMutableTreeNode tn = (DefaultMutableTreeNode)PermissionsPanel2.getNodeMap( owner ).get(node);
        if( tn!=null )
        {
            owner.populateChildren(tn,true);
            owner.clearPermissions( tn, true );
        }

        PermissionsPanel2.getTaskTree( owner ).repaint();
    }
}
