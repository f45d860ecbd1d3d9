/*
 * Relays double clicks on the server table to its ServerTablePanel; single clicks do nothing here.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.serverselector;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DoubleClickListener extends MouseAdapter
{
private final ServerTablePanel panel;

/**
 * Constructor
 * @param panel
 */
DoubleClickListener(ServerTablePanel panel)
{
	this.panel = panel;
}

/*
 * @see MouseListener#mouseClicked(MouseEvent)
 */
public void mouseClicked(MouseEvent event)
{
	// A triple or longer click run also passes this test and forwards again.
	if (event.getClickCount() >= 2)
	{
		panel.onDoubleClick(event);
	}
}
}
