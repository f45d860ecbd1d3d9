package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.event.ActionEvent;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaNode;
import com.pelvaro.ima.Ext.Framework.Tools.ConsoleLocator;

/**
 * Executes an "apply to selection" change.
 */
class ApplyToSelectionAction extends ImaAction {
    
    /**
     * The folder manager this action works on.
     */
    private final FolderManager folderManager;
    
    ApplyToSelectionAction(FolderManager folderManager, String label) {
        super(label);
        this.folderManager = folderManager;
    }

    /**
     * Ignored while the console is busy.
     */
    public void actionPerformed(ActionEvent e) {
        if( ConsoleLocator.getConsole().isBusy() ) {
            return;
        }
        
        // For a multiple selection every selected node is forwarded,
        // otherwise only the selected node:
        if(FolderManager.context.getTreePanel().getPopupHandler().isMultiSelect() ){
            ImaNode[] selectedNodes =FolderManager.context.getTreePanel().getPopupHandler().getSelectedItems();
            for(int i = 0; i < selectedNodes.length; i++){
                folderManager.forwardFolderChange(selectedNodes[i]);
            }
        }
        else{
            ImaNode item = FolderManager.context.getSelectedNode();
            folderManager.forwardFolderChange(item);
        }
    }
}
