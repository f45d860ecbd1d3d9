/*
 * Moves from the console's selected node up to its parent and passes that parent to isSelectable
 * on the shared FolderManager context.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaNode;
import com.pelvaro.ima.Ext.Framework.Tools.ConsoleLocator;

/**
 * Selects the parent item.
 */
class SelectParentAction extends ImaAction {
    
    /**
     * The folder manager this action works on.
     */
    private final FolderManager folderManager;
    
    SelectParentAction(FolderManager folderManager, String label, Icon icon) {
        super(label, icon);
        this.folderManager = folderManager;
    }

    public void actionPerformed(ActionEvent e) {
        ImaNode item = ConsoleLocator.getConsole().getSelectedNode();
        // Returns when nothing is selected; the next check likewise stops when the selected node
        // has no parent.
        if( item == null ){
            return;
        }
        // The cast requires getParent to return an ImaNode or null.
        item = (ImaNode)item.getParent();
        if( item == null ){
            return;
        }
        FolderManager.context.isSelectable(item);
    }
}
