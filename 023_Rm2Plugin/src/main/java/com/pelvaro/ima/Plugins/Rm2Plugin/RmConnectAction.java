/*
 * Action that brings up one shared watcher window. It fetches the plugin's watcher processor and
 * creates an RmWatcherView only when the factory holds no active view. It then activates whichever
 * view is active.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Plugins.Rm2Plugin.rmwatcher.ui.RmWatcherEventProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.rmwatcher.ui.RmWatcherView;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class RmConnectAction extends BaseAction
{
	private final RmActionFactory plugin;

	RmConnectAction(RmActionFactory plugin, String text, Icon icon)
	{
		super(text, icon);
		this.plugin = plugin;
	}

	public void actionPerformed(ActionEvent e)
	{
		// The processor is fetched on every click, with true passed to getWatcherProcessor, even
		// when a view already exists and the processor goes unused.
		RmWatcherEventProcessor processor = plugin.plugin.getWatcherProcessor(true);

		// The active view is kept in static factory state, so repeated clicks, and
		// RmReconnectAction as well, reuse one window instead of opening another.
		if (RmActionFactory.getActiveView() == null)
			RmActionFactory.setActiveView(new RmWatcherView(processor, 2));

		RmActionFactory.getActiveView().activateWindow();
	}
}
