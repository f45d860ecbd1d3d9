/*
 * Tree cell renderer that keeps the default appearance but swaps in a single folder icon on leaf
 * nodes; isSpecialNode tests a node's ServerEntry platform value separately.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

class JobTreeCellRenderer extends DefaultTreeCellRenderer {
    ImageIcon folderIcon;

    public JobTreeCellRenderer() {
        // ImageIcon given a plain path reads the file relative to the working directory, not the
        // classpath.
        folderIcon = new ImageIcon("Resources/adf.gif");
    }

    // Overrides the method from DefaultTreeCellRenderer
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {

        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

        if (leaf) {
            setIcon(folderIcon);
        }

        return this;
    }

    // Checks whether the node's server entry has the special platform value -128
    protected boolean isSpecialNode(Object value) {
        DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) value;

        // The root node is never special.
        if (currentNode.getLevel() < 1) {
            return false;
        }

        // Nodes below the root must carry a ServerEntry user object, or this cast throws.
        if (((ServerEntry) currentNode.getUserObject()).getPlatform() == -128) {
            return true;
        }

        return false;
    }
}
