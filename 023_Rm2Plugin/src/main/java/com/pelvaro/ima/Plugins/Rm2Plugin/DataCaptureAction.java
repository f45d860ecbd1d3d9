/*
 * Action that carries a localized name and tooltip and is enabled on creation; its own click
 * handler does nothing, in line with its note that it acts as a menu.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.event.ActionEvent;

public class DataCaptureAction extends BaseAction
{
	private final RmActionFactory plugin;

	public DataCaptureAction(RmActionFactory plugin)
	{
		super(RmPlugin.getString("DATA_CAPTURE_ACTION_NAME"));
		this.plugin = plugin;
		setShortDescriptionText(RmPlugin.getString("DATA_CAPTURE_ACTION_TOOLTIP"));
		setEnabled(true);
	}

	public void actionPerformed(ActionEvent e)
	{
		//
		// Nothing, must be a menu
		//
	}
}
