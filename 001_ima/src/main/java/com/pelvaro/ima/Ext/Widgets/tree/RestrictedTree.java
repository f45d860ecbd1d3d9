package com.pelvaro.ima.Ext.Widgets.tree;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * JTree whose accessible context is a TreeAccessible: assistive technologies see the visible rows
 * as children, can select them, and leaves are never reported as collapsed.
 */
public class RestrictedTree extends JTree
{
    public RestrictedTree(TreeModel model)
    {
        super(model);
    }

    public AccessibleContext getAccessibleContext()
    {
        if (accessibleContext == null) {
            accessibleContext = new TreeAccessible(this);
        }
        return accessibleContext;
    }

    /**
     * JTree's accessible context can only be extended inside a JTree subclass; TreeAccessible
     * extends it through this class.
     */
    public class AccessibleRestrictedTree extends AccessibleJTree
    {
        /**
         * Likewise for the accessible context of one node, which AccessibleTreeNode extends.
         */
        public class AccessibleRestrictedNode extends AccessibleJTreeNode
        {
            public AccessibleRestrictedNode(JTree tree, TreePath path, Accessible accessibleParent)
            {
                super(tree, path, accessibleParent);
            }
        }
    }
}
