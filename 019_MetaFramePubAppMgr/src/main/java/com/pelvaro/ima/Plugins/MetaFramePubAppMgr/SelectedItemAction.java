/*
 * Opens the properties dialog for the plugin's stored selected object when the action fires, and
 * does nothing while the UI is busy.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.UiManager;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class SelectedItemAction extends BaseAction {

    private final PublishedAppPlugin manager;
    
    SelectedItemAction(PublishedAppPlugin manager, String name, Icon icon) {
 
        super(name, icon);
        this.manager = manager;
        
    }

    public void actionPerformed(ActionEvent event) {
        
        if (UiManager.getInstance().isBusy()) {
            return;
        }

        // The stored object is passed without a null check and is not cleared afterwards.
        manager.showPropertiesDialog(PublishedAppPlugin.getSelectedObject( manager ) );
        
    }

}
