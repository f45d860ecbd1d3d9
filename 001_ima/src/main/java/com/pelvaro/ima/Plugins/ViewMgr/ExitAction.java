package com.pelvaro.ima.Plugins.ViewMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.awt.event.ActionEvent;

class ExitAction
	extends BaseAction
{
	private final ViewManagerPlugin owner;
	
	ExitAction(ViewManagerPlugin owner, String name)
	{
		super(name);
		this.owner = owner;
	}
	
	/**
	 * While the application reports busy, this action never shuts it down.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (ImaContext.getService().isWaiting())
		{
			//nothing to do while busy
			return;
		}
		
		ImaContext.getSettings().shutdown();
	}
}
