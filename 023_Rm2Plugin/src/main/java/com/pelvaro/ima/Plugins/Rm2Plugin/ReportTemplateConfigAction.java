/*
 * Action with a localized name and tooltip, enabled on creation; its click handler does nothing,
 * in line with its note that it acts as a menu.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.event.ActionEvent;

public class ReportTemplateConfigAction extends BaseAction
{
	private final RmActionFactory plugin;

	public ReportTemplateConfigAction(RmActionFactory plugin)
	{
		super(RmPlugin.getString("REPORT_TEMPLATE_CONFIG_ACTION_NAME"));
		this.plugin = plugin;
		setShortDescriptionText(RmPlugin.getString("REPORT_TEMPLATE_CONFIG_ACTION_TOOLTIP"));
		setEnabled(true);
	}

	public void actionPerformed(ActionEvent e)
	{
		//
		// Nothing, must be a menu
		//
	}
}
