/*
 * Opens the current user report when its action fires, unless a CurrentUserView is already
 * registered. The view is built from the plugin's current object and the cached user report
 * action, flushed, then registered.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin;

import com.pelvaro.ima.Plugins.Rm2Plugin.currentuser.CurrentUserView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CurrentUserViewListener
	implements ActionListener
{
	private final RmActionFactory rmActionFactory;

	CurrentUserViewListener(RmActionFactory rmActionFactory)
	{
		this.rmActionFactory = rmActionFactory;
	}

	/**
	 * Invoked when an action occurs.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (!rmActionFactory.isViewOpen("CurrentUserView"))
		{
			CurrentUserView cuv = new CurrentUserView(
					RmPlugin.getInstance().getCurrentObject(), 0,
					RmActionFactory.userReportActionOf(rmActionFactory));
			cuv.flush();
			rmActionFactory.addView(cuv);
		}
	}
}

/* End of CurrentUserViewListener.java */
