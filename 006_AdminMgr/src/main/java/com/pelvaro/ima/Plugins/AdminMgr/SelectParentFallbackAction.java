/*
 * Takes the console's selected node, steps up one level to its parent, and hands that parent to
 * isSelectable on the shared FolderManager context.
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
class SelectParentFallbackAction extends ImaAction {
    
    /**
     * The folder manager this action works on.
     */
    private final FolderManager folderManager;
    
    SelectParentFallbackAction(FolderManager folderManager, String label, Icon icon) {
        super(label, icon);
        this.folderManager = folderManager;
    }

    public void actionPerformed(ActionEvent e) {
        ImaNode item = ConsoleLocator.getConsole().getSelectedNode();
        // Stops when the console reports no selection.
        if( item == null ){
            return;
        }
        item = (ImaNode)item.getParent();
        // Stops when the selected node has no parent, so isSelectable receives only a non-null
        // node.
        if( item == null ){
            return;
        }
        FolderManager.context.isSelectable(item);
    }
}
