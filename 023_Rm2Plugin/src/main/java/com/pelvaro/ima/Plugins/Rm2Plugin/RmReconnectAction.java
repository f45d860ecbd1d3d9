/*
 * Action that brings up the shared watcher window. It fetches the watcher processor, creates an
 * RmWatcherView only if the factory has no active view, and then activates the active view. Its
 * code matches RmConnectAction.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Plugins.Rm2Plugin.rmwatcher.ui.RmWatcherEventProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.rmwatcher.ui.RmWatcherView;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class RmReconnectAction extends BaseAction
{
	private final RmActionFactory plugin;
	RmReconnectAction(RmActionFactory plugin, String text, Icon icon)
	{
		super(text, icon);
		this.plugin = plugin;
	}

	public void actionPerformed(ActionEvent e)
	{
		RmWatcherEventProcessor processor = plugin.plugin.getWatcherProcessor(true);

		// Because the active view lives in static factory state, this action and RmConnectAction
		// share one window; a click never opens a second one.
		if (RmActionFactory.getActiveView() == null)
			RmActionFactory.setActiveView(new RmWatcherView(processor, 2));

		RmActionFactory.getActiveView().activateWindow();
	}
}
