package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaNode;
import com.pelvaro.ima.Ext.Framework.Tools.ConsoleLocator;

/**
 * Listens for double click events on the folder contents.
 */
class DoubleClickListener extends MouseAdapter {
    
    private final ItemPanel panel;
        
    private DoubleClickListener(ItemPanel owner){
        this.panel = owner;
    }
    
    /**
     * Every click, single or double, makes this panel the owner's current view.
     */
    public void mouseClicked(MouseEvent me) {
        // Track the currently selected owner:
        ItemPanel.getOwnerOf(this.panel).setView(this.panel);
        
        // Assure that the list component has the focus as well:
        if( !panel.isTableMode() ){
            ItemPanel.getListOf(panel).requestFocus();
        }
        
        // Check for click count and then obtain the actual row that yielded the click event
        if(me.getClickCount() == 2 && (me.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
            ImaNode item = panel.getItemAt(me.getPoint());
            
            if( item == null || item.getName().length() == 0){
                return;
            }
            
            // Containers are opened in the console; other items show their properties.
            if( item.isContainer() ){
                ItemPanel.getOwnerOf(panel).setPopupObject(item);
                ImaNode[] container = new ImaNode[1];
                container[0] = item;
                ConsoleLocator.getConsole().openNodes(container, 1);
            }
            else{
                ConsoleLocator.getConsole().showProperties(item,
                    2);
            }
        }
    }
}
