package com.pelvaro.ima.Plugins.LMSMonitor;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Open a monitor on the selected server in the server view.
 */
class OpenSelectedMonitorAction extends BaseAction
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
     * Return a new OpenSelectedMonitorAction object.
     */
    OpenSelectedMonitorAction(MonitorActions parent, String catName, Icon icon)
    {
        super(catName, icon);

        owner = parent;
    }

    /**
     * Called by Framework when user invokes our action.
     */
    public void actionPerformed(ActionEvent e)
    {
        // This uses whatever item setSelectedItem last recorded. If none was recorded, this passes
        // null, and showMonitor returns without opening a window.
        owner.showMonitor( MonitorActions.selectedItemOf(owner) );
    }
}
