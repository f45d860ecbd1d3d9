package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaNode;

/**
 * Runs the folder manager's createFolder on the selected node.
 */
class SelectCurrentAction extends ImaAction {
    
    /**
     * The folder manager this action works on.
     */
    private final FolderManager folderManager;
    
    SelectCurrentAction(FolderManager folderManager, String label, Icon icon) {
        super(label, icon);
        this.folderManager = folderManager;
    }
    
    /**
     * The context's selected node is passed to createFolder without a null check.
     */
    public void actionPerformed(ActionEvent e) {
        ImaNode item = FolderManager.context.getSelectedNode();
        folderManager.createFolder(item);
    }
}
