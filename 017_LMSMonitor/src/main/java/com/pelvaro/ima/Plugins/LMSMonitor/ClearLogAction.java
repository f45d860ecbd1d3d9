package com.pelvaro.ima.Plugins.LMSMonitor;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Clear the contents of a monitor log.
 */
class ClearLogAction extends BaseAction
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
     * Return a new ClearLogAction object.
     */
    ClearLogAction(MonitorActions parent, String catName, Icon icon)
    {
        super(catName, icon);

        owner = parent;
    }

    /**
     * Called by Framework when user invokes our action.
     */
    public void actionPerformed(ActionEvent e)
    {
	    // The event is re-issued with the command "ClearLog" and the original source and id. The
	    // host's updater does the clearing, not this action.
	    ActionEvent p = new ActionEvent(e.getSource(), e.getID(), "ClearLog");
	    
        owner.host.updater.actionPerformed(p);

    }
}
