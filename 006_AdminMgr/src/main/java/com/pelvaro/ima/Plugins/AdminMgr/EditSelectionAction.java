/*
 * Acts on the console's primary selection unless the console is busy. One selected node goes to
 * the folder manager's deleteFolder with all flags false, several go to distinctByType, and an
 * empty selection does nothing.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanRef;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaNode;
import com.pelvaro.ima.Ext.Framework.Tools.ConsoleLocator;

/**
 * Edits the selection.
 */
class EditSelectionAction extends ImaAction {
    
    /**
     * The folder manager this action works on.
     */
    private final FolderManager folderManager;
    
    EditSelectionAction(FolderManager folderManager, String label, Icon icon) {
        super(label, icon);
        this.folderManager = folderManager;
    }

    public void actionPerformed(ActionEvent e) {
        if( ConsoleLocator.getConsole().isBusy() ) {
            return;
        }
        
        ImaNode[] selectedNodes = FolderManager.context.getPrimarySelection();
        if( selectedNodes.length == 1 ){
            // Only the single-node path resets the progress dialog to null before its call.
            folderManager.setProgressDialog((ProgressController)null);
            folderManager.deleteFolder(selectedNodes[0], false, new BooleanRef(false),
                    new BooleanRef(false));
        }
        else if( selectedNodes.length > 1 ){
            // This path reads its items from the main view, not from the primary selection that
            // chose the branch.
            folderManager.distinctByType(AdminMgrPlugin.getMainView().getSelectedItems());
        }
    }
}
