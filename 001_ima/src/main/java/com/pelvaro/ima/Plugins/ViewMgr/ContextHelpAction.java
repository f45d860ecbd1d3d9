package com.pelvaro.ima.Plugins.ViewMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class ContextHelpAction
	extends BaseAction
{
	private final ViewManagerPlugin	owner;
	
	ContextHelpAction(ViewManagerPlugin owner, String name, Icon icon)
	{
		super(name, icon);
		this.owner = owner;
	}
	/*
	 * Shows the help topic of the panel's selected tab
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Does nothing when the owner has no panel yet. The panel is looked up again for the
		// call.
		if (this.owner.getPanel2() != null)
		{
			this.owner.getPanel2().showHelp();
		}
	}
}
