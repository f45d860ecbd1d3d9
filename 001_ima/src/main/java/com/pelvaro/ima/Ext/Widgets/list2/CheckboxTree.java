package com.pelvaro.ima.Ext.Widgets.list2;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

import com.pelvaro.ima.Ext.Widgets.tree.TreeWidget;

/**
 * A tree whose nodes carry checkboxes. The nodes are drawn by CheckboxTreeCellRenderer
 * and clicks are handled by an IconClickListener.
 */

public class CheckboxTree extends TreeWidget
{
    /**
     * Assigned only after the TreeWidget constructor returns.
     */
    protected CheckboxModel model;

    public CheckboxTree (TreeModel treeModel, CheckboxModel model)
    {
        super (treeModel);
        this.model = model;
    }

    protected void initialize()
    {
        setCellRenderer(new CheckboxTreeCellRenderer());
        addMouseListener(new IconClickListener(this, this));
    }

    /**
     * Lets code in this package fire the checkbox event on a given tree.
     */
    static void notifyCheckboxChanged (CheckboxTree tree, TreeNode node)
    {
        tree.fireCheckboxStateChanged (node);
    }
}
