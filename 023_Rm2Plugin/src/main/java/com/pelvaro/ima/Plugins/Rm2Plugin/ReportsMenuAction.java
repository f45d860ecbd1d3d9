/*
 * Action that shows the plugin's report task popup just below the button that fired it, with a
 * localized name and tooltip and the factory's reports icon.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;

public class ReportsMenuAction extends BaseAction
{
	private final RmActionFactory plugin;

	public ReportsMenuAction(RmActionFactory plugin)
	{
		super(RmPlugin.getString("REPORTS_ACTION_NAME"),
			  plugin.getIcon(plugin.reportsIcon));
		this.plugin = plugin;
		setShortDescriptionText(RmPlugin.getString("REPORTS_ACTION_TOOLTIP"));
		setEnabled(true);
	}

	public void actionPerformed(ActionEvent e)
	{
		// The event source must be an AbstractButton. The popup goes at x 0 and at the button's y
		// plus its height, so a button at y 4 with height 20 shows it at y 24.
		AbstractButton source = (AbstractButton) e.getSource();
		plugin.rmTaskHandler.show(source, 0, source.getY() + source.getHeight());
	}
}
