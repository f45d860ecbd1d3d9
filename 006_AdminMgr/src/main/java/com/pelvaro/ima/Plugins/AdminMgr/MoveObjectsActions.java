/*
 * Handles the move dialog's button actions, reaching its state through MoveObjectsDialog's static
 * accessors: action 4 stores no chosen folder and closes the window, and action 16 stores the
 * chosen folder's node and closes it.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import javax.swing.tree.TreePath;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

class MoveObjectsActions extends InputBinding {
    private final MoveObjectsDialog dialog;

    MoveObjectsActions(MoveObjectsDialog t, int evtMask) {
        super(evtMask);
        dialog = t;
    }

    public boolean matches(int id) {
        switch (id) {
            case 4:
                MoveObjectsDialog.setSelectedObjectOf(dialog, (ResourceTreeNode) null);
                ImaContext.getService().closeDialog(MoveObjectsDialog.getWindowOf(dialog));
                break;
            case 16:
                TreePath path = MoveObjectsDialog.getTreeOf(dialog).getSelectionPath();
                // When the tree lacks the focus, the path that FolderSelectionHandler recorded
                // from the last lead selection is used instead.
                if (!(MoveObjectsDialog.getTreeOf(dialog).hasFocus()))
                    path = MoveObjectsDialog.getSelectedPathOf(dialog);
                MoveObjectsDialog.setSelectedObjectOf(dialog, path == null ? (ResourceTreeNode) null : (ResourceTreeNode) path.getLastPathComponent());
                ImaContext.getService().closeDialog(MoveObjectsDialog.getWindowOf(dialog));
        }
        // Every id returns true, including ids that neither case handles.
        return true;
    }
}
