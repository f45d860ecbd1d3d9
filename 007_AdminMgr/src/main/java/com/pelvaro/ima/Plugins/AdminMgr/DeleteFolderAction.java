/*
 * Handles the delete command for the host's current selection. While the console service reports
 * it is waiting, the action returns without deleting anything. Otherwise one selected node goes to
 * FolderActions for confirmation and deletion, and several selected nodes go to FolderActions as a
 * batch.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

/**
 * Deletes the primary selection: a single item directly, several items
 * through the details view.
 */
class DeleteFolderAction extends BaseAction {
    private final FolderActions folderActions;

    DeleteFolderAction(FolderActions folderActions, String text, Icon icon) {
        super(text, icon);
        this.folderActions = folderActions;
    }

    public void actionPerformed(ActionEvent e) {

        // Nothing is deleted while the service is busy waiting.
        if (ImaContext.getService().isWaiting()) {
            return;
        }

        ResourceTreeNode[] selections = FolderActions.host.getSelectedObjects();
        if (selections.length == 1) {

            // Progress is set to null only on the single-item path; the batch path leaves it as it
            // is.
            folderActions.setDeleteProgress(null);

            folderActions.confirmAndDeleteFolder(selections[0], false, new BooleanValue(
                    false), new BooleanValue(false));
        } else if (selections.length > 1) {
            // The batch is read from the details view, not from the selections array. An empty
            // selection matches neither branch and does nothing.
            Vector toDel = AdminMgrPlugin.getDetailsView().getSelectedItems();
            folderActions.deleteFolders(toDel);
        }
    }
}
