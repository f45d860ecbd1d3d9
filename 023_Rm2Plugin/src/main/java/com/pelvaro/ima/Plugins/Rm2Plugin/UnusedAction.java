/*
 * Action that holds only caller-supplied text and a reference to the action factory; firing it has
 * no effect.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.event.ActionEvent;

class UnusedAction extends BaseAction
{
	private final RmActionFactory plugin;

	UnusedAction(RmActionFactory plugin, String text)
	{
		super(text);
		this.plugin = plugin;
	}

	public void actionPerformed(ActionEvent e)
	{
	}
}
