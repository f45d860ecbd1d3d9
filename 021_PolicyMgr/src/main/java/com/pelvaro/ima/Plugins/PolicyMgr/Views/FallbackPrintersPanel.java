package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Framework.views.ConfigPanel;

/**
 * Panel with no controls, used when the factory returns none. It always validates and transfers
 * nothing.
 */
class FallbackPrintersPanel 
    extends ConfigPanel {
 
    FallbackPrintersPanel(RoamingPrintersPanel parent) {
        this.parent = parent;
    } 
    
    public void onHide()
    {
    }

    public boolean validateUncPath(boolean displayErr)
    {
        return true;
    }
    
    public void transferData(boolean toControl)
    {
    }
    
    // the owning panel
    private final RoamingPrintersPanel
        parent;        
}
