package com.pelvaro.ima.Plugins.Rm2Plugin;

import com.pelvaro.ima.Plugins.Rm2Plugin.harness.NamedActionHandler;

class DebugMenuProvider
	implements NamedActionHandler
{
	/** The plugin which owns the menus. */
	private final RmPlugin plugin;

	/**
	 * Create a menu object for the debug menus.
	 * 
	 * @param plugin
	 */
	DebugMenuProvider(RmPlugin plugin)
	{
		this.plugin = plugin;
	}

	/**
	 * Get all names handled by this name action handler. This is used to generate the debug menu
	 * 
	 * @return A list of names, in this case the debug menu entries
	 */
	public String[] getNames()
	{
		// Returns a new array on each call. handleAction matches entries by index, so reordering
		// them changes which branch handles which text.
		return new String[]
				{
						"Debug Open Document List",
						"Debug Locale / Time Zone Info",
						"Debug Internal State",
						"Debug Memory Useage"
				};
	}

	/**
	 * Action handler - called by the menu handler when a debug option is selected.
	 * 
	 * @param menuText
	 *            - name of the action to perform.
	 */
	public void handleAction(String menuText)
	{
		// A null menuText throws NullPointerException here. Text matching no entry falls through
		// every branch.
		if (menuText.equals(getNames()[0]))
		{
		}
		else if (menuText.equals(getNames()[1]))
		{
		}
		else if (menuText.equals(getNames()[2]))
		{
		}
		else if (menuText.equals(getNames()[3]))
		{
		}
	}
}
