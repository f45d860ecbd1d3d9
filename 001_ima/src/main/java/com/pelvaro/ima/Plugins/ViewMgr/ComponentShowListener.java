package com.pelvaro.ima.Plugins.ViewMgr;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Utility class to handle automatic invocation of the callback upon
 * visualization of the very frame in use
 *
 */

 
class ComponentShowListener extends ComponentAdapter 
{
    final private ViewDialog owner;

    ComponentShowListener(ViewDialog owner)
    {
        this.owner = owner;
    }

	/**
	 * notifies the dialog that it has been shown
     * @param evt "component shown" event object
	 */
	 
    public void componentShown(ComponentEvent evt)
    {
        // Fires every time the component becomes shown, so notifyOpened may run more than once.
        owner.notifyOpened();
    }

};
