package com.pelvaro.ima.Ext.Widgets.tree;

import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * A tree node that never reports COLLAPSED for a leaf.
 */
public class AccessibleTreeNode extends RestrictedTree.AccessibleRestrictedTree.AccessibleRestrictedNode
{

    protected boolean leaf;
    private final TreeAccessible owner;

    public AccessibleTreeNode(TreeAccessible owner, JTree tree, TreePath path)
  {
        // owner is the enclosing AccessibleRestrictedTree; the tree itself is passed as the accessible
        // parent.
        owner.super(tree, path, tree);
        this.owner = owner;
        // Leaf status is read once here; later model changes are not seen by this object.
        leaf = tree.getModel().isLeaf(path.getLastPathComponent());
    }

    /**
     * Returns the state of this object.
     *
     * @return an instance of AccessibleState containing the current state
     * of the object
     * @see AccessibleState
     */
    public AccessibleStateSet getAccessibleStateSet()
  {
        AccessibleStateSet set = super.getAccessibleStateSet();

        if (leaf) {
            if (set.contains(AccessibleState.COLLAPSED)) {
                set.remove(AccessibleState.COLLAPSED);
            }
        }
        return set;
    }

}
