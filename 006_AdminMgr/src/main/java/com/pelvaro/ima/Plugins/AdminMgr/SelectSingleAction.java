/*
 * Passes the primary selection to the folder manager's createFolder, but only when exactly one
 * node is selected.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaNode;

/**
 * Selects the single selected item.
 */
class SelectSingleAction extends ImaAction {
    
    /**
     * The folder manager this action works on.
     */
    private final FolderManager folderManager;
    
    SelectSingleAction(FolderManager folderManager, String label, Icon icon) {
        super(label, icon);
        this.folderManager = folderManager;
    }

    public void actionPerformed(ActionEvent e) {
        ImaNode[] selectedNodes = FolderManager.context.getPrimarySelection();
        // With zero nodes selected, or two or more, nothing happens; a selection of three leaves
        // createFolder uncalled.
        if( selectedNodes.length == 1 ){
            folderManager.createFolder(selectedNodes[0]);
        }
    }
}
