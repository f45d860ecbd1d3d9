package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * EditLocationListener forwards action events
 * to the AddPackageDialog's Edit Location handler.
 */
class EditLocationListener implements ActionListener
{
    /**
     * The dialog whose handler receives every action from the component this listener is attached
     * to.
     */
    private final AddPackageDialog owner;
    
    /**
     * Constructor
     * @param caller
     */
    EditLocationListener(AddPackageDialog caller)
    {
        super();
        owner = caller;
    }

    /**
     * Calls the AddPackageDialog's OnEditLocation handler
     */
    public void actionPerformed(ActionEvent e)
    {
        // The event itself is ignored. Every action, whatever its source, triggers the same
        // handler.
        owner.OnEditLocation();
    }

}
