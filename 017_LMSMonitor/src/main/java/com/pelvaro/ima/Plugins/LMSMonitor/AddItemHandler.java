package com.pelvaro.ima.Plugins.LMSMonitor;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;

/**
 * Command handler that closes a display item.
 */
class AddItemHandler extends InputBinding
{
    /******************************************************************************
     * Private Members
     ******************************************************************************/

    /** The LMSMonitorPlugin object which owns this handler. */
    private final LMSMonitorPlugin host;

    /** The StatsPanel parent of this handler. */
    private final StatsPanel parent;

    /** The display item to close. */
    private final ComponentItem item;

    

    /******************************************************************************
     * Public Methods
     ******************************************************************************/

    /**
     * Initialize a handler for the given display item.
     */
    AddItemHandler(StatsPanel parent, LMSMonitorPlugin host, ComponentItem item, int serviceId)
    {
        // The service id goes to the base class so the framework routes this item's commands here.
        super(serviceId);

        this.parent = parent;
        this.host = host;
        this.item = item;
    }

    /**
     * Execute a command.
     */
    public boolean matches(int id)
    {
        // Only command 16 (the window's OK, also sent when it is closed) is acted on. It closes
        // the stored item, and everything else is ignored.
        switch (id)
        {
            // Close this item's window.
            case 16:
                host.getToolkit().closeDialog(item);
                break;
        }
        // The method returns true for every command id, handled or not.
        return true;
    }
}
