package com.pelvaro.ima.Plugins.ViewMgr;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Utility class to handle automatic invocation of the callback upon
 * visualization of the very frame in use
 *
 */

 class ComponentShowRefresher extends ComponentAdapter
{
    final private ViewFrame owner;

    /**
     * class constructor
     */
    ComponentShowRefresher(ViewFrame owner)
    {
        this.owner = owner;
    }

    /**
    * redirected notification invocation
    * @param evt "component shown" event object
    */
    public void componentShown(ComponentEvent evt)
    {
        // Fires on every show of the frame, not only the first, so notifyOpened can repeat.
        owner.notifyOpened();
    }
}
