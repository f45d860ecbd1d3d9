/*
 * Marks the plugin's application tree as not loaded when the refresh item fires; it makes no busy
 * check and issues no request itself.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshMenuActionListener implements ActionListener {

    private final PublishedAppPlugin owner;
    
    RefreshMenuActionListener(PublishedAppPlugin owner) {
        
        this.owner = owner;
        
    }

    public void actionPerformed(ActionEvent event) {
        
        PublishedAppPlugin.getAppTree(owner).resetLoaded();
        
    }
    
}
