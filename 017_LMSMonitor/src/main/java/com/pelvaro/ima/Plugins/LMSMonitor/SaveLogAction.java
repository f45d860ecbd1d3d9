package com.pelvaro.ima.Plugins.LMSMonitor;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Save a monitor log to a text file.
 */
class SaveLogAction extends BaseAction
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
     * Return a new SaveLogAction object.
     */
    SaveLogAction(MonitorActions parent, String catName, Icon icon)
    {
        super(catName, icon);

        owner = parent;
    }

    /**
     * Called by Framework when user invokes our action.
     */
	 
    public void actionPerformed(ActionEvent e)
    {   
	    // The incoming command string is replaced by "SaveLog", while the original source and id
	    // are kept. The updater therefore receives the same command whether the menu or the
	    // toolbar fired.
	    ActionEvent p = new ActionEvent(e.getSource(), e.getID(), "SaveLog");
	    
        owner.host.updater.actionPerformed(p);

    }
}
