package com.pelvaro.ima.Plugins.ViewMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.awt.event.ActionEvent;

class ReloadAction
	extends BaseAction
{
	private final ViewManagerPlugin owner;
	
	ReloadAction(ViewManagerPlugin owner, String name)
	{
		super(name);
		this.owner = owner;
	}
	
	/**
	 * While the application reports busy, this action never starts a reload.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (ImaContext.getService().isActive())
		{
			//nothing to do while busy
			return;
		}
		
		ImaContext.getSettings().shutdown();
	}
}
