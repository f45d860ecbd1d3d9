package com.pelvaro.ima.Plugins.AdminMgr;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

/**
 * Asks for the members of a folder of the move dialog when the user opens it.
 */
class TreeExpandListener implements TreeWillExpandListener
{
    private final MoveObjectsDialog dialog;

    TreeExpandListener(MoveObjectsDialog dialog)
    {
        this.dialog = dialog;
    }

    public void treeWillExpand(TreeExpansionEvent event)
    {
        ResourceTreeNode folder = (ResourceTreeNode) event.getPath().getLastPathComponent();
        if (!folder.sticky)
            dialog.enumerateFolder(folder);
    }

    public void treeWillCollapse(TreeExpansionEvent event)
    {
    }
}
