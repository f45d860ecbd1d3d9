package com.pelvaro.ima.Plugins.ViewMgr;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Utility class to handle automatic repainting of previously overlapped
 * screen areas
 *
 */

 class WindowActivationRepaintListener extends WindowAdapter
 {
     final private ViewManagerPlugin owner;

     /**
     * class constructor
     */
    WindowActivationRepaintListener(ViewManagerPlugin owner)
    {
        this.owner = owner;
    }

    /**
    * repaints the owner's panel when the window is activated
    * @param evt WindowEvent instance
    */
    public void windowActivated(WindowEvent evt)
    {
        // Repaints on every activation. owner.panel must be set before the first activation
        // arrives.
        owner.getPanel2().repaint();
    }

 };
