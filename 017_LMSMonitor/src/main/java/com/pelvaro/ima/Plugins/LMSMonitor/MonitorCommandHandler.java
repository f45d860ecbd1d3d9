package com.pelvaro.ima.Plugins.LMSMonitor;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;

/*******************************************************************************
*
* Class that implements the command handlers for the monitor frame
*
******************************************************************************/
class MonitorCommandHandler extends InputBinding
{
    /******************************************************************************
     * Private Members
     ******************************************************************************/
     /** The MonitorPanel which represents the content pane of this frame */
    private final MonitorPanel owner;

    /** The associated display item. */
    ComponentItem item;

	/**
	* Class constructor
	*/
	MonitorCommandHandler(MonitorPanel owner, int iService)
	{
		// The service id goes to InputBinding, so the framework delivers this monitor's commands
		// here.
		super(iService);
		this.owner = owner;
    }

	/******************************************************************************
	* Overrides of base class methods
	******************************************************************************/

    /**
     * onCommand will be called by Framework when a known command is invoked as a result
     * of one of the services we registered with Framework.
     */
    public boolean matches(int command)
	{
		// Only command 16 (the window's OK, also sent when it is closed) has an effect: it closes
		// the frame of the owning panel. Every other command falls through untouched.
		switch (command)
        {
            case 16:
                {
                    // Close this monitor's display item
                    MonitorPanel.contextOf(owner).getToolkit().closeDialog(MonitorPanel.frameOf(owner));
                }
                break;
        }
		// The method returns true for every command, including the ones it ignores.
		return true;
    }

}
