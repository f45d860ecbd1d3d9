/*
 * Opens the user summary report when its action fires, unless a UserSummaryView is already
 * registered. The view is built from the plugin's current object and the cached user summary
 * action, then registered.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin;

import com.pelvaro.ima.Plugins.Rm2Plugin.currentuser.UserSummaryView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UserSummaryViewListener
	implements ActionListener
{
	private final RmActionFactory rmActionFactory;

	UserSummaryViewListener(RmActionFactory rmActionFactory)
	{
		this.rmActionFactory = rmActionFactory;
	}

	/**
	 * Invoked when an action occurs.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (!rmActionFactory.isViewOpen("UserSummaryView"))
		{
			UserSummaryView usv = new UserSummaryView(
					RmPlugin.getInstance().getCurrentObject(), 0,
					RmActionFactory.userSummaryActionOf(rmActionFactory));
			rmActionFactory.addView(usv);
		}
	}
}

/* End of UserSummaryViewListener.java */
