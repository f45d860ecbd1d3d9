package com.pelvaro.ima.Plugins.LMSMonitor;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandHandler;
import com.pelvaro.ima.Ext.Framework.DataTypes.DisplayItem;

/**
 * Command handler that activates a display item.
 */
class AddItemHandler extends CommandHandler
{
    /******************************************************************************
     * Private Members
     ******************************************************************************/

    /** The LMSMonitorPlugin object which owns this handler. */
    private final LMSMonitorPlugin host;

    /** The StatsPanel parent of this handler. */
    private final StatsPanel parent;

    /** The display item to activate. */
    private final DisplayItem item;

    

    /******************************************************************************
     * Public Methods
     ******************************************************************************/

    /**
     * Initialize a handler for the given display item.
     */
    AddItemHandler(StatsPanel parent, LMSMonitorPlugin host, DisplayItem item, int serviceId)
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
    public boolean onCommand(int id)
    {
        // Only command 16 is acted on. It makes the stored item the active one on the host
        // display, and everything else is ignored.
        switch (id)
        {
            // Make this the currently active session tab.
            case 16:
                host.getDisplay().activate(item);
                break;
        }
        // The method returns true for every command id, handled or not.
        return true;
    }
}
