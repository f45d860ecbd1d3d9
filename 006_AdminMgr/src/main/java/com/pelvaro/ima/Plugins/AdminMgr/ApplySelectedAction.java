package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.event.ActionEvent;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaNode;
import com.pelvaro.ima.Ext.Framework.Tools.ConsoleLocator;

/**
 * Executes an "apply" change to the currently selected folder.
 */
class ApplySelectedAction extends ImaAction {
    
    /**
     * The folder manager this action works on.
     */
    private final FolderManager folderManager;
    
    ApplySelectedAction(FolderManager folderManager, String label) {
        super(label);
        this.folderManager = folderManager;
    }

    /**
     * Ignored while the console is busy. The console's selected node is forwarded as is, with no
     * null check here.
     */
    public void actionPerformed(ActionEvent e) {
        if( ConsoleLocator.getConsole().isBusy() ) {
            return;
        }
        
        // Forward the console's selected node to the folder manager:
        ImaNode item = ConsoleLocator.getConsole().getSelectedNode();
        folderManager.forwardFolderChange(item);
    }
}
