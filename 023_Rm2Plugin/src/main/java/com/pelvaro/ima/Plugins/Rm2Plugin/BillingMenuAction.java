package com.pelvaro.ima.Plugins.Rm2Plugin;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;

public class BillingMenuAction extends BaseAction
{
	private final RmActionFactory plugin;

	public BillingMenuAction(RmActionFactory plugin)
	{
		super(RmPlugin.getString("BILLING_ACTION_NAME"),
			 plugin.getIcon(plugin.billingIcon));
		this.plugin = plugin;
		setShortDescriptionText(RmPlugin.getString("BILLING_ACTION_TOOLTIP"));
		setEnabled(true);
	}

	// The billing action is a menu, so just display the menu
	// of billing actions below the button
	public void actionPerformed(ActionEvent e)
	{
		// The event source must be an AbstractButton, or the cast throws.
		AbstractButton source = (AbstractButton)e.getSource();
		// The y offset is the button's bottom edge. For example, a button at y 4 with height 20
		// places the menu at y 24.
		RmActionFactory.getMenuRegistry(plugin).showMenu(source, 0,
															  source.getY() +
															  source.getHeight());
	}
}
