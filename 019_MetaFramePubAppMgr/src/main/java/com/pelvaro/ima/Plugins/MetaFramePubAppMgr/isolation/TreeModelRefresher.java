package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Rebuilds the folder tree of a panel when the folder data has been read.
 */
class TreeModelRefresher extends com.pelvaro.ima.Ext.AdminMgrSAL.UsageCounter
{
    /** Encloses the tree this refresher will rebuild. */
    private final IsolationEnvPanel panel;
    /** Folder item for the root of the tree hierarchy. */
    private final com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode data;

    /**
     * Constructs a refresher object.
     *
     * @param panel Encloses the tree this refresher will rebuild.
     * @param data Folder item for the root of the tree hierarchy.
     */
    TreeModelRefresher
    (
        IsolationEnvPanel panel,
        com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode data
    )
    {
        super();
        this.panel = panel;
        this.data = data;
    }

    /**
     * Called when the read has completed.
     *
     * @param errorInfo Item passed back by the read; not used here.
     */
    public void onObjectChanged(com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode errorInfo)
    {
        // Rebuilding from the root item fills the whole hierarchy, because each AppTreeNode
        // constructor builds its own children recursively.
        AppTreeNode root = new AppTreeNode(panel, data, null);
        // The second argument makes the model ask each node's getAllowsChildren, so an empty
        // folder is still drawn as a folder, not a leaf.
        panel.appTree.setModel(new DefaultTreeModel(root, true));
        // An id of 0 means nothing was selected before the rebuild.
        if (panel.currentId.value == 0)
        {   // No current item, so select the root.
            panel.appTree.setSelectionRow(0);
        }
        else
        {   // Select the current item again if it is still in the tree.
            // The search is needed because the new model holds new node objects, so an earlier
            // selection path would not match them.
            TreePath lastSelected = root.findPath(panel.currentId);
            if (lastSelected != null)
            {   // Found, so mark as selected.
                panel.appTree.setSelectionPath(lastSelected);
            }
            else
            {   // Not found, so select the root.
                panel.appTree.setSelectionRow(0);
            }
        }
        // Clear the "busy" cursor.
        com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getService().setWaitCursor(false);
    }
}
