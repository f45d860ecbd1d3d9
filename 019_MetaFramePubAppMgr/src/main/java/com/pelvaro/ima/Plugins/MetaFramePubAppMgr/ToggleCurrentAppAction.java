/*
 * Requests application details for the plugin's stored selected object when fired, unless the UI
 * is busy.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.UiManager;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class ToggleCurrentAppAction extends BaseAction {

    private final PublishedAppPlugin manager;
    
    ToggleCurrentAppAction(PublishedAppPlugin manager, String name,
            Icon icon, Icon secondIcon) {
        
        // Both icons go to the BaseAction constructor; this class keeps only the plugin.
        super(name, icon, secondIcon);
        this.manager = manager;
        
    }

    public void actionPerformed(ActionEvent e) {
        
        if (UiManager.getInstance().isBusy()) {
            return;
        }

        // The stored object is passed without a null check and stays set afterwards.
        manager.requestAppDetails( PublishedAppPlugin.getSelectedObject( manager ) );
        
    }

}
