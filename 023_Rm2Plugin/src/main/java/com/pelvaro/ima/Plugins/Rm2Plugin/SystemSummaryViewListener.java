/*
 * Opens the system summary report when its action fires, unless a SystemSummaryView is already
 * registered. The view is built from the plugin's current object and the cached system summary
 * action, then registered.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin;

import com.pelvaro.ima.Plugins.Rm2Plugin.history.SystemSummaryView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SystemSummaryViewListener
	implements ActionListener
{
	private final RmActionFactory rmActionFactory;

	SystemSummaryViewListener(RmActionFactory rmActionFactory)
	{
		this.rmActionFactory = rmActionFactory;
	}

	/**
	 * Invoked when an action occurs.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (!rmActionFactory.isViewOpen("SystemSummaryView"))
		{
			SystemSummaryView ssv = new SystemSummaryView(
					RmPlugin.getInstance().getCurrentObject(), 0,
					RmActionFactory.systemSummaryActionOf(rmActionFactory));
			rmActionFactory.addView(ssv);
		}
	}
}

/* End of SystemSummaryViewListener.java */
