/*
 * Opens the current system report when its action fires, unless a view named CurrentSystemView is
 * already registered. The view is built from the plugin's current object and the factory's cached
 * system report action, then registered.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin;

import com.pelvaro.ima.Plugins.Rm2Plugin.history.CurrentSystemView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CurrentSystemViewListener
	implements ActionListener
{
	private final RmActionFactory rmActionFactory;

	CurrentSystemViewListener(RmActionFactory rmActionFactory)
	{
		this.rmActionFactory = rmActionFactory;
	}

	/**
	 * Invoked when an action occurs.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (!rmActionFactory.isViewOpen("CurrentSystemView"))
		{
			CurrentSystemView csv = new CurrentSystemView(
					RmPlugin.getInstance().getCurrentObject(), 0,
					RmActionFactory.systemReportActionOf(rmActionFactory));
			rmActionFactory.addView(csv);
		}
	}
}

/* End of CurrentSystemViewListener.java */
