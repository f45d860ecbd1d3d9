package com.pelvaro.ima.Plugins.LMSAdmin;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;

import java.awt.Component;

/**
 * Shows a settings panel in a window of the console, with the panel's data handler on its
 * buttons, and closes it again.
 */
class LmsPanelController
{
	private final LMSAdminPlugin plugin;
	private final SettingsPanelBase panel;
	private final ComponentItem window;

	LmsPanelController(LMSAdminPlugin plugin, Component parent, SettingsPanelBase panel, String title, String helpTopic)
	{
		this.plugin = plugin;
		this.panel = panel;
		window = new ComponentItem(plugin, title, panel);
		window.setKey(helpTopic);
		window.setValidator(panel.createData());
		panel.setOwner(this);
	}

	/** Shows the panel; modal keeps the user in it until it closes. */
	public void showPanel(boolean modal)
	{
		window.markDirty(modal);
		panel.onShow();
		plugin.getToolkit().showDialog(window, null);
	}

	public void close()
	{
		panel.onHide();
		plugin.getToolkit().closeDialog(window);
	}
}
