package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaNode;
import com.pelvaro.ima.Ext.Framework.Tools.ConsoleLocator;

/**
 * Displays the properties action on entries in the Popup Menu
 */
class PropertiesAction extends ImaAction {
    
    /**
     * The item that this action was created for.
     */
    private final ImaNode item;
    
    /**
     * The popup menu handler that created this action.
     */
    private final PopupMenuHandler handler;
    
    /**
     * The item is fixed when the menu is built, so the action keeps using that item even if the
     * selection changes later.
     */
    PropertiesAction(PopupMenuHandler handler, ImaNode item, String label, Icon icon) {
        super(label, icon);
        this.handler = handler;
        this.item = item;
    }

    public void actionPerformed(ActionEvent e) {
        // A null item makes the action do nothing.
        if( item != null ){
            ConsoleLocator.getConsole().showProperties(item, 2);
        }
    }
}
