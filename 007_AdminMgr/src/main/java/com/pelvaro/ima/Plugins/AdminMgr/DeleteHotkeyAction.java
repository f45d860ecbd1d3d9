/*
 * Deletes the host's primary selection through FolderActions, passing two newly made false flags.
 * Unlike the menu delete, it skips the waiting check and the multiple-selection branch.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

/**
 * Deletes the currently selected object.
 */
class DeleteHotkeyAction extends BaseAction {
    private final FolderActions folderActions;

    DeleteHotkeyAction(FolderActions folderActions, String text, Icon icon) {
        super(text, icon);
        this.folderActions = folderActions;
    }

    public void actionPerformed(ActionEvent e) {
        ResourceTreeNode selectedNode = FolderActions.host.getPrimarySelection();

        // Progress is set to null before each call, the same as on the menu's single-item path.
        folderActions.setDeleteProgress(null);

        folderActions.confirmAndDeleteFolder(selectedNode, false, new BooleanValue(
                false), new BooleanValue(false));
    }
}
