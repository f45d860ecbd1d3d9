package com.pelvaro.ima.Ext.Widgets.list2;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * The Handler class for SimpleTreePanel. It adds the detail panel that corresponds to the selection in the tree to the tabbed pane on the right
 */


class TreeCheckboxSelectionHandler implements TreeSelectionListener
{
    private final SimpleTreePanel view;

    TreeCheckboxSelectionHandler(SimpleTreePanel view)
    {
        this.view = view;
    }

    public void valueChanged (TreeSelectionEvent e)
    {
        TreePath path = e.getNewLeadSelectionPath();

        // A cleared selection leaves the panel unchanged and fires nothing.
        if (path == null) return;

        // Requires CheckboxTreeItemNode nodes, or the cast throws.
        CheckboxItem item = (CheckboxItem)((CheckboxTreeItemNode)path.getLastPathComponent()).getUserObject();

        view.setDetailPanel(item.getPanel());
        view.setTitle(item);

        // Listeners run after the detail panel and title reflect the new selection.
        view.model.fireStateChanged();
    }

}
