package com.pelvaro.ima.Plugins.LMSMonitor;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Clear the contents of the monitor display.
 */
class ClearDisplayAction extends BaseAction
{
    /******************************************************************************
     * Private Members
     ******************************************************************************/

    /** The MonitorActions object which owns this action. */
    private final MonitorActions owner;

    

    /******************************************************************************
     * Public Methods
     ******************************************************************************/

    /**
     * Return a new ClearDisplayAction object.
     */
    ClearDisplayAction(MonitorActions parent, String catName, Icon icon)
    {
        super(catName, icon);

        owner = parent;
    }

    /**
     * Called by Framework when user invokes our action.
     */
    public void actionPerformed(ActionEvent e)
    {
        // No monitor may be active, which gives null. In that case the action does nothing instead
        // of refreshing.
        MonitorPanel mon = owner.host.getActiveMonitor();

        if (mon != null)
            mon.refreshAll();
    }
}
