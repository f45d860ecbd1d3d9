package com.pelvaro.ima.Ext.Widgets.list2;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * The Handler class for TreePanel. It adds the detail panel that corresponds to a selection event in the tree to the tabbed pane
 * on the right
 */

class TreeNodeSelectionHandler implements TreeSelectionListener
{
    private final TreePanel view;

    TreeNodeSelectionHandler(TreePanel view)
    {
        this.view = view;
    }

    public void valueChanged (TreeSelectionEvent e)
    {
        TreePath path = e.getNewLeadSelectionPath();
        // A null lead path, as when the selection is cleared, leaves the panel unchanged and fires
        // nothing.
        if (path == null) return;

        // The node must be a DefaultMutableTreeNode holding a CheckboxItem.
        CheckboxItem item = (CheckboxItem)((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();

        view.setDetailPanel(item.getPanel());
        view.setTitle(item);

        // Fired after the panel and title are updated, so listeners see the new current item.
        view.model.fireStateChanged();          
    }
}
