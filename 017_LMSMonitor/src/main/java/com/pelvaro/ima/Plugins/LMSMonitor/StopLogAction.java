package com.pelvaro.ima.Plugins.LMSMonitor;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Stop collection into a monitor log.
 */
class StopLogAction extends BaseAction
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
     * Return a new StopLogAction object.
     */
    StopLogAction(MonitorActions parent, String catName, Icon icon)
    {
        super(catName, icon);

        owner = parent;
    }

    /**
     * Called by Framework when user invokes our action.
     */
    public void actionPerformed(ActionEvent e)
    {
        // This mirrors StartLogAction: set state 0, enable Start and disable Stop. Both static
        // accessors must return actions already created by the getters.
        owner.host.setMonitorState(0);

        MonitorActions.stopLogActionOf(owner).setEnabled(false);
        MonitorActions.startLogActionOf(owner).setEnabled(true);
    }
}
