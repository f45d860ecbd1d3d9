/*
 * Sends the host's primary selection straight to FolderActions for renaming, without the one-item
 * check the menu rename makes.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

/**
 * Renames the currently selected object.
 */
class RenameHotkeyAction extends BaseAction {
    private final FolderActions folderActions;

    RenameHotkeyAction(FolderActions folderActions, String text, Icon icon) {
        super(text, icon);
        this.folderActions = folderActions;
    }

    public void actionPerformed(ActionEvent e) {
        // The primary selection, whatever it is, is passed on unchanged.
        ResourceTreeNode selectedNode = FolderActions.host.getPrimarySelection();
        folderActions.renameFolder(selectedNode);
    }
}
