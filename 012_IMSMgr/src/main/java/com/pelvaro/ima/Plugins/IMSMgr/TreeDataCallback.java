/*
 * On the change notification, installs a tree model rooted at the node captured at construction.
 * It then reselects the node whose uid matches the panel's selectedDn, falls back to the first row
 * when there is none, and finally clears the wait cursor.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.AdminMgrSAL.UsageCounter;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

class TreeDataCallback extends UsageCounter
{
    private final ResourceTreeNode data;
    private final IsolationPanel panel;

    TreeDataCallback( IsolationPanel panel, final ResourceTreeNode data )
    {
        this.panel = panel;
        this.data = data;
    }

    public void onObjectChanged( ResourceTreeNode result )
    {
        ResourceTreeNode root = data;
        // With asksAllowsChildren true, whether a node is shown as a leaf depends on its
        // getAllowsChildren flag, not on whether it has children.
        panel.isolationTree.setModel( new DefaultTreeModel( root, true ));
        // A uid of 0 selects the first row directly, without a lookup.
        if( panel.selectedDn.value == 0L )
        {
            panel.isolationTree.setSelectionRow( 0 );
        }
        else
        {
            ResourceTreeNode found = AdminMgr.findObjectByUid( panel.selectedDn );
            TreePath path = found == null ? null : found.getTreePath();
            if( path != null )
                panel.isolationTree.setSelectionPath( path );
            else
                panel.isolationTree.setSelectionRow( 0 );
        }
        ImaContext.getService().setWaitCursor( false );
    }
}
