/*
 * Opens the current process report when its action fires, unless a view of that class name is
 * already registered. The new view gets the framework service object and the cached process report
 * action. It is flushed before being registered.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin;

import com.pelvaro.ima.Plugins.Rm2Plugin.processreport.views.CurrentProcessView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CurrentProcessViewListener
	implements ActionListener
{
	private final RmActionFactory rmActionFactory;

	CurrentProcessViewListener(RmActionFactory rmActionFactory)
	{
		this.rmActionFactory = rmActionFactory;
	}

	/**
	 * Invoked when an action occurs.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (!rmActionFactory.isViewOpen("CurrentProcessView"))
		{
			CurrentProcessView cpv = new CurrentProcessView(
					com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getService(), 0,
					RmActionFactory.processReportActionOf(rmActionFactory));
			cpv.flush();
			rmActionFactory.addView(cpv);
		}
	}
}

/* End of CurrentProcessViewListener.java */
