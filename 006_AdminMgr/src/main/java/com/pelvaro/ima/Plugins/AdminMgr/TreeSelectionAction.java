package com.pelvaro.ima.Plugins.AdminMgr;

import javax.swing.tree.TreePath;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

/**
 * Handles two action ids of the move-objects dialog: 4 clears the chosen object and 16 takes the
 * chosen path, and both close the dialog.
 */
class TreeSelectionAction extends InputBinding {
    private final MoveObjectsDialog tree;

    TreeSelectionAction(MoveObjectsDialog t, int evtMask) {
        super(evtMask);
        tree = t;
    }

    public boolean matches(int id) {
        switch (id) {
            case 4:
                MoveObjectsDialog.setSelectedObjectOf(tree, (ResourceTreeNode) null);
                ImaContext.getService().closeDialog(MoveObjectsDialog.getWindowOf(tree));
                break;
            case 16:
                TreePath path = MoveObjectsDialog.getTreeOf(tree).getSelectionPath();
                // When the tree lacks focus, its own selection is ignored and the path the dialog
                // stored is used instead.
                if (!(MoveObjectsDialog.getTreeOf(tree).hasFocus()))
                    path = MoveObjectsDialog.getSelectedPathOf(tree);
                MoveObjectsDialog.setSelectedObjectOf(tree, path == null ? (ResourceTreeNode) null : (ResourceTreeNode) path.getLastPathComponent());
                ImaContext.getService().closeDialog(MoveObjectsDialog.getWindowOf(tree));
        }
        // Every id, handled or not, reports true.
        return true;
    }
}
