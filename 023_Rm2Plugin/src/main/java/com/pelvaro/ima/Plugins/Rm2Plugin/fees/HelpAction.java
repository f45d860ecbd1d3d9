package com.pelvaro.ima.Plugins.Rm2Plugin.fees;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;

import java.awt.event.ActionEvent;

class HelpAction extends com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction
{
	//
	// Instance Members
	//
	private final FeeProfileSelectionView controller;
    
	HelpAction(FeeProfileSelectionView controller, String name)
	{
		// Set the action name
		super(name);

		// Save the controller
		this.controller = controller;
	}


	/**
	 * Opens a fixed help topic for fee configuration that depends on neither the event nor the
	 * controller.
	 */
	public void actionPerformed(ActionEvent e)
	{
		
		// Show the help window
        IMAHelpMgr.showHelp("rmsConfigure_Fees");         
	}
}
