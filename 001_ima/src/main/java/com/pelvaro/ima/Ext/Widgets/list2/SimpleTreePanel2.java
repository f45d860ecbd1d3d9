package com.pelvaro.ima.Ext.Widgets.list2;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import com.pelvaro.ima.Ext.Widgets.tree.RestrictedTree;

/** A TreePanel whose tree is built from checkbox tree nodes, drawn by a
 *	NodeRenderer and also listens to mouse clicks.
 */
public class SimpleTreePanel2 extends TreePanel {

    /**
     * The TreePanel constructor calls the createTree below before this constructor body runs.
     */
    public SimpleTreePanel2(TreeNodeCheckboxModel model) {
        super(model);
    }

    protected void createTree() {

        // The root is a CheckboxTreeNode rather than a plain DefaultMutableTreeNode, so the whole
        // tree is built from checkbox nodes.
        this.root = new CheckboxTreeNode(new CheckboxItem("", "Root", null));

        // Create tree model
        this.treeModel = new DefaultTreeModel(this.root);

        // Create the tree with our tree model
        this.tree = new RestrictedTree(this.treeModel);

        // The root node is not visible, it is just a placeholder
        this.tree.setRootVisible(false);

        // Handles *must* be visible, otherwise we can't have expand/collapse of
        // our tree panel.
        this.tree.setShowsRootHandles(true);

        // Track the selected node
        this.tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        // create a renderer for our tree panel
        this.tree.setCellRenderer(new NodeRenderer());

        // For master/detail
        this.tree.addTreeSelectionListener(new TreeSelectionHandler(this));

        // Also needs a checkbox mouse listener
        this.tree.addMouseListener(new CheckboxMouseListener(this, this.tree));
    }
}
