package com.pelvaro.ima.Ext.Widgets.list2;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * The Handler class for SimpleTreePanel2. It adds the detail panel that corresponds to the selection in the tree to the tabbed pane on the right
 */

class TreeSelectionHandler implements TreeSelectionListener
{
    private final SimpleTreePanel2 view;
    
    TreeSelectionHandler(SimpleTreePanel2 view)
    {
        this.view = view;
    }
    
    public void valueChanged (TreeSelectionEvent e)
    {
        TreePath path = e.getNewLeadSelectionPath();

        // A cleared selection has no lead path; the panel is kept and no event is fired.
        if (path == null) return;

        // The node must be a DefaultMutableTreeNode holding a CheckboxItem.
        CheckboxItem item = (CheckboxItem)((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();

        view.setDetailPanel(item.getPanel());
        view.setTitle(item);
        
        // Listeners are notified only after the detail panel and title show the new item.
        view.model.fireStateChanged();          
    }   

}
