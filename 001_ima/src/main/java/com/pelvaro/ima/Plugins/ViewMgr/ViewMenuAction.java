/*
 * Swing action that asks the owning view manager plugin to hide its search when performed,
 * ignoring the event.
 */
package com.pelvaro.ima.Plugins.ViewMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class ViewMenuAction
	extends BaseAction
{
	private final ViewManagerPlugin	owner;
	
	ViewMenuAction(ViewManagerPlugin owner, String name, Icon icon)
	{
		super(name, icon);
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		this.owner.hideSearch();
	}
}
