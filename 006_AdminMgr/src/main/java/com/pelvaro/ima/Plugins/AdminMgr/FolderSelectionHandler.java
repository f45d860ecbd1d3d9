package com.pelvaro.ima.Plugins.AdminMgr;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

/**
 * Keeps the move dialog's chosen path and its folder field in step with the folder selected in
 * its tree.
 */
class FolderSelectionHandler implements TreeSelectionListener
{
    private final MoveObjectsDialog dialog;

    FolderSelectionHandler(MoveObjectsDialog dialog)
    {
        this.dialog = dialog;
    }

    public void valueChanged(TreeSelectionEvent event)
    {
        if (event.getNewLeadSelectionPath() == null)
            return;
        MoveObjectsDialog.setSelectedPathOf(dialog, event.getNewLeadSelectionPath());
        ResourceTreeNode folder = (ResourceTreeNode) event.getNewLeadSelectionPath().getLastPathComponent();
        MoveObjectsDialog.getFolderFieldOf(dialog).setText(folder.getLabel());
    }
}
