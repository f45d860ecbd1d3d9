/*
 * Swing action that passes each click event, with the owning plugin given at construction, to the
 * view manager's static performButtonAction.
 */
package com.pelvaro.ima.Plugins.ViewMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class ViewButtonAction
	extends BaseAction
{
	private final ViewManagerPlugin	owner;
	
	ViewButtonAction(ViewManagerPlugin owner, String name, Icon icon)
	{
		super(name, icon);
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		ViewManagerPlugin.performButtonAction(this.owner, e);
	}
}
