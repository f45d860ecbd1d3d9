/*
 * Empty view that RoamingPrintersPanel places when PrinterConnections.openConnection returns no
 * printer-specific panel: each callback does nothing, and setExpanded always reports complete, so
 * the roaming panel's completeness check always passes.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Framework.tabs.BaseView;

class FallbackPrintersPanel 
    extends BaseView {
 
    FallbackPrintersPanel(RoamingPrintersPanel parent) {
        this.parent = parent;
    } 
    
    public void onHide()
    {
    }

    public boolean setExpanded(boolean displayErr)
    {
        return true;
    }
    
    public void setActive2(boolean toControl)
    {
    }
    
    // the owning panel
    private final RoamingPrintersPanel
        parent;        

    /** This view has no field to focus first. */
    public void onFocus()
    {
    }
}
