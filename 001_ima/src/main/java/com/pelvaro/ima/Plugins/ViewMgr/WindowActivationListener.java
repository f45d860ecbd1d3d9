package com.pelvaro.ima.Plugins.ViewMgr;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Utility class forwarding window activation changes to the
 * window manager.
 *
 */

 class WindowActivationListener extends WindowAdapter
 {
     final private WindowManager owner;

    /**
    * class constructor
    */
     
    WindowActivationListener(WindowManager owner)
    {
        this.owner = owner;
    }

    /**
     * forwards the deactivated window to the window manager
     * @param evt window event object
     */
     
    public void windowDeactivated(WindowEvent evt)
    {
        // Paired with windowActivated below: the manager gets the window losing activation here
        // and the one gaining it there.
        owner.rememberLocale(evt.getWindow());
    }

    /**
     * forwards the activated window to the window manager
     * @param evt window event object
     */

    public void windowActivated(WindowEvent evt)
    {
        owner.applyLocale(evt.getWindow());
    }

};
