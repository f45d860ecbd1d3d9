package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanHolder;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataItem;
import com.pelvaro.ima.Ext.Framework.core.ConsoleRegistry;

/**
 * Deletes the primary selection: a single item directly, several items
 * through the details view.
 */
class MultiSelectionAction extends BaseAction {
    private final FolderActions folderActions;

    MultiSelectionAction(FolderActions folderActions, String text, Icon icon) {
        super(text, icon);
        this.folderActions = folderActions;
    }

    public void actionPerformed(ActionEvent e) {

        // Clicks while the console is busy are ignored, so no delete starts during other work.
        if (ConsoleRegistry.getConsole().isBusy()) {
            return;
        }

        DataItem[] selections = FolderActions.host.getPrimarySelection();
        if (selections.length == 1) {

            ActionTarget target;
            target = null;
            // A single delete runs with the progress target set to null.
            folderActions.setDeleteProgress(target);

            folderActions.confirmAndDeleteFolder(selections[0], false, new BooleanHolder(
                    false), new BooleanHolder(false));
        } else if (selections.length > 1) {
            // Several selections are deleted using the details view's items, not the selection
            // array; an empty selection does nothing.
            DataItem[] toDel = AdminMgrPlugin.getDetailsView().getItems();
            folderActions.deleteFolders(toDel);
        }
    }
}
