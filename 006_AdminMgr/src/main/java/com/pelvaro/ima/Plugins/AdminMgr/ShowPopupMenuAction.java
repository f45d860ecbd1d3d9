/*
 * Rebuilds the folder manager's view menu with four view-mode actions and shows it beneath the
 * button that fired the action.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.Icon;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.MenuGroup;

/**
 * Pops up the popup menu.
 */
class ShowPopupMenuAction extends ImaAction {
    
    /**
     * The folder manager this action works on.
     */
    private final FolderManager folderManager;
    
    ShowPopupMenuAction(FolderManager folderManager, String label, Icon icon) {
        super(label, icon);
        this.folderManager = folderManager;
    }

    public void actionPerformed(ActionEvent e) {
        // The event source must be an AbstractButton, or this cast throws ClassCastException.
        AbstractButton ab = (AbstractButton)e.getSource();
        folderManager.getViewMenu().hideMenu();
        MenuGroup category = new MenuGroup(FolderManager.context, null);
        category.addAction(folderManager.getLargeIconsMenuItem());
        category.addAction(folderManager.getSmallIconsMenuItem());
        category.addAction(folderManager.getListMenuItem());
        category.addAction(folderManager.getDetailsMenuItem());
        
        folderManager.getViewMenu().addItem(category);
        // The coordinates are in the button's own space, so y also adds the button's offset: a
        // button at y=4 and 20 high puts the menu at 24, four pixels below its bottom edge.
        folderManager.getViewMenu().getPopupMenu().show( ab, 0, ab.getY() + ab.getHeight());
    }
}
