/*
 * Ties the tree to its owner while it has focus: on gain the current object becomes the owner's
 * selection and the tree is added as user data, and on focus loss the tree is removed.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

class TreeFocusListener implements FocusListener {
    private final AdminTree tree;

    TreeFocusListener (AdminTree tree) {
        this.tree = tree;
    }

    public void focusGained (FocusEvent ev) {
        ResourceTreeNode selectedItem = ImaContext.getService ().getCurrentObject ();
        if (selectedItem != null)
            tree.owner.setSelectedObjects(new ResourceTreeNode[] { selectedItem });

        tree.owner.addUserData(tree);
    }

    public void focusLost (FocusEvent ev) {
        tree.owner.removeUserData(tree);
    }
}
