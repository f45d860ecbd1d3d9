package com.pelvaro.ima.Plugins.AdminUserMgr.dialogs;

import javax.swing.tree.DefaultMutableTreeNode;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminObjectCallback;
import com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject;

class NodeAddedCallback extends AdminObjectCallback
{
    private final PermissionsPanel2 owner;    
    NodeAddedCallback( PermissionsPanel2 owner )
    {
        this.owner = owner;
    }

    /**
     * If the object is not in the node map, no tree work is done, but the busy state is still
     * cleared.
     */
    public void onEvent( AdminObject node) 
    {
        DefaultMutableTreeNode tn = (DefaultMutableTreeNode)PermissionsPanel2.getNodeMap( owner ).get( node );
        if(tn!=null)
        {
            owner.populateChildren(tn,true);            
            owner.propagateDown( tn, true );
        }

        owner.setBusy( false );
    }
}
