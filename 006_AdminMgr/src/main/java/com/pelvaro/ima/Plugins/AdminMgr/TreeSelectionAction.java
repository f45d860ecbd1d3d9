package com.pelvaro.ima.Plugins.AdminMgr;

import javax.swing.tree.TreePath;

import com.pelvaro.ima.Ext.Framework.DataTypes.ActionHandler;
import com.pelvaro.ima.Ext.Framework.DataTypes.Item;
import com.pelvaro.ima.Ext.Framework.Tools.ConsoleTools;

/**
 * Handles two action ids of the move-objects dialog: 4 clears the chosen object and 16 takes the
 * chosen path, and both close the dialog.
 */
class TreeSelectionAction extends ActionHandler {
    private final MoveObjectsDialog tree;

    TreeSelectionAction(MoveObjectsDialog t, int evtMask) {
        super(evtMask);
        tree = t;
    }

    public boolean handleAction(int id) {
        switch (id) {
            case 4:
                MoveObjectsDialog.setSelectedObject(tree, (Item) null);
                ConsoleTools.getConsole().closeDialog(MoveObjectsDialog.getWindow(tree));
                break;
            case 16:
                TreePath path = MoveObjectsDialog.getTree(tree).getSelectionPath();
                // When the tree lacks focus, its own selection is ignored and the path the dialog
                // stored is used instead.
                if (!(MoveObjectsDialog.getTree(tree).hasFocus()))
                    path = MoveObjectsDialog.getSelectedPath(tree);
                MoveObjectsDialog.setSelectedObject(tree, (Item) path.getLastPathComponent());
                ConsoleTools.getConsole().closeDialog(MoveObjectsDialog.getWindow(tree));
        }
        // Every id, handled or not, reports true.
        return true;
    }
}
