package com.pelvaro.ima.Ext.Widgets.list2;

import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import com.pelvaro.ima.Ext.Widgets.tree.RestrictedTree;

/** This class is extended from BasePanel, the left part is implemented by JTree
 *	instead of JList.
 */
public class TreePanel extends BasePanel {

    protected JTree tree;

    // The root node
    protected DefaultMutableTreeNode root;

    protected DefaultTreeModel treeModel;

    /**
     * The super constructor runs first, then initTree calls createTree, setContent and buildLayout
     * in that order. Subclasses replace the tree by overriding createTree, which runs before their
     * own constructor body.
     */
    public TreePanel(TreeCheckboxModel model) {

        super(model);
        this.initTree();
    }

    protected void initTree() {
        this.createTree();

        // Let the content be the tree
        this.setContent(this.tree);

        // Now, build the main layout
        this.buildLayout();
    }

    protected void createTree() {
        // The root is only a placeholder and is never shown.
        this.root = new DefaultMutableTreeNode(new CheckboxItem("", "Root", null));

        // Create tree model
        this.treeModel = new DefaultTreeModel(this.root);


        // Create the tree itself
        this.tree = new RestrictedTree(this.treeModel);

        // The root of the tree itself is not visible in our model
        this.tree.setRootVisible(false);
        // With the root hidden, top-level nodes need their own handles to be expanded or
        // collapsed.
        this.tree.setShowsRootHandles( true );

        // Track the selected node
        this.tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        this.tree.setCellRenderer(new TreeItemRenderer());

        this.tree.addTreeSelectionListener(new TreeNodeSelectionHandler(this));

    }

    public void addItem(Object item, short whereto) {
        if (item instanceof DefaultMutableTreeNode && whereto == ADD) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)item;

            // Only a DefaultMutableTreeNode with ADD is handled. It is appended as the last child
            // of the root, unsorted, unlike ListPanel.addItem.
            this.treeModel.insertNodeInto(node, this.root, this.root.getChildCount());

            // reload rebuilds the whole view from the root, which collapses nodes that were
            // expanded.
            this.treeModel.reload();
            this.tree.repaint();
        }
    }

    public void run() {
        super.run();
        // Row 0 is the first child of the hidden root. In an empty tree no row gets selected.
        this.tree.setSelectionRow(0);
    }

    public int getSelectedRow() {
        // -1 when nothing is selected.
        return this.tree.getSelectionModel().getLeadSelectionRow();
    }

    public CheckboxItem getSelectedItem() {
        // Throws if nothing is selected, because getSelectionPath returns null.
        return (CheckboxItem)((DefaultMutableTreeNode)this.tree.getSelectionPath().getLastPathComponent()).getUserObject();
    }

    protected void updateSize() {
        // Only leaves carry detail panels. Every leaf's user object must be a CheckboxItem,
        // including the root when it has no children.
        final Vector leaves  = new Vector(4, 4);

        Enumeration iter = this.root.depthFirstEnumeration();
        while(iter.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)iter.nextElement();
            if (node.isLeaf()) {
                leaves.addElement(node);
            }
        }

        // need to determine the size of the detail panel, note that each
        // detail panel may have different size
        for(int i = 0; i < leaves.size(); i++) {
            DefaultMutableTreeNode leaf = (DefaultMutableTreeNode)leaves.get(i);
            CheckboxItem item = (CheckboxItem)leaf.getUserObject();

            JPanel panel = item.getPanel();

            // Leaves without a panel, such as the placeholder root, do not affect the size.
            if (panel != null) {
                Dimension theSize = panel.getPreferredSize();
                this.maxWidth = Math.max(this.maxWidth, theSize.width);
                this.maxHeight = Math.max(this.maxHeight, theSize.height);
            }
        }


        // Same formula as ListPanel: widest panel plus RIGHT_GAP, tallest plus title, footer and
        // TOP_GAP.
        int maxDetailWidth = this.maxWidth + RIGHT_GAP;
        int maxDetailHeight = this.maxHeight
                + this.titlePanel.getPreferredSize().height
                + this.footerPanel.getPreferredSize().height + TOP_GAP;

        this.detailPanel.setPreferredSize(new Dimension(maxDetailWidth, maxDetailHeight));
        this.detailPanel.validate();

        this.splitPane.setRightComponent(this.detailPanel);
        this.splitPane.validate();
    }
}
