/*
 * Sends the host's selected node to FolderActions for renaming, but only when exactly one node is
 * selected.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

/**
 * Renames the primary selection when exactly one item is selected.
 */
class RenameFolderAction extends BaseAction {
    private final FolderActions folderActions;

    RenameFolderAction(FolderActions folderActions, String text, Icon icon) {
        super(text, icon);
        this.folderActions = folderActions;
    }

    public void actionPerformed(ActionEvent e) {
        ResourceTreeNode[] selections = FolderActions.host.getSelectedObjects();
        // With zero or several selections the action does nothing, so renameFolder receives only a
        // single node.
        if (selections.length == 1) {
            folderActions.renameFolder(selections[0]);
        }
    }
}
