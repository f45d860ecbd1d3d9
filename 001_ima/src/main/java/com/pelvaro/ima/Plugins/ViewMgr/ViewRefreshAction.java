package com.pelvaro.ima.Plugins.ViewMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class ViewRefreshAction
	extends BaseAction
{
	private final ViewManagerPlugin	owner;
	
	ViewRefreshAction(ViewManagerPlugin owner, String name, Icon icon)
	{
		super(name, icon);
		this.owner = owner;
	}
	/*
	 * Refreshes the results panel
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Does nothing when the owner has no results panel. The panel is looked up again for the
		// call.
		if (ViewManagerPlugin.getResultsPanel(this.owner) != null)
		{
			ViewManagerPlugin.getResultsPanel(this.owner).refresh();
		}
	}
}
