/*
 * Checkbox item that shows the toolbar of the owner's getPanel2 panel when checked and hides it
 * when unchecked; other state changes are ignored.
 */
package com.pelvaro.ima.Plugins.ViewMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.CheckBoxItem;

import java.awt.event.ItemEvent;

class ToggleOptionItem extends CheckBoxItem {
    private final ViewManagerPlugin owner;
    
    ToggleOptionItem(ViewManagerPlugin owner, String text) {
        super(text);
        this.owner=owner;
    }
    public void itemStateChanged(ItemEvent e)  {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            owner.getPanel2().setToolBarVisible(true);
        } else if (e.getStateChange() == ItemEvent.DESELECTED) {
            owner.getPanel2().setToolBarVisible(false);
        } 
    }
}
