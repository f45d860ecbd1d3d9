package com.pelvaro.ima.Plugins.LMSMonitor;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Start a monitor log.
 */
class StartLogAction extends BaseAction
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
     * Return a new StartLogAction object.
     */
    StartLogAction(MonitorActions parent, String catName, Icon icon)
    {
        super(catName, icon);

        owner = parent;
    }

    /**
     * Called by Framework when user invokes our action.
     */
    public void actionPerformed(ActionEvent e)
    {
        // This assumes both log actions were already built through the MonitorActions getters.
        // Both start disabled, so this call is what first enables Stop and then keeps exactly one
        // of the pair enabled.
        owner.host.setMonitorState(1);
        MonitorActions.stopLogActionOf(owner).setEnabled(true);
        MonitorActions.startLogActionOf(owner).setEnabled(false);
    }
}
