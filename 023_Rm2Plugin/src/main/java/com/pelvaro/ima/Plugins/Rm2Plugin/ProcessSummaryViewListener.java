/*
 * Opens the process summary report when its action fires, unless a ProcessSummaryView is already
 * registered. The view is built from the plugin's current object and the cached process summary
 * action, then registered.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin;

import com.pelvaro.ima.Plugins.Rm2Plugin.processreport.views.ProcessSummaryView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProcessSummaryViewListener
	implements ActionListener
{
	private final RmActionFactory rmActionFactory;

	ProcessSummaryViewListener(RmActionFactory rmActionFactory)
	{
		this.rmActionFactory = rmActionFactory;
	}

	/**
	 * Invoked when an action occurs.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (!rmActionFactory.isViewOpen("ProcessSummaryView"))
		{
			ProcessSummaryView psv = new ProcessSummaryView(
					RmPlugin.getInstance().getCurrentObject(), 0,
					RmActionFactory.processSummaryActionOf(rmActionFactory));
			rmActionFactory.addView(psv);
		}
	}
}

/* End of ProcessSummaryViewListener.java */
