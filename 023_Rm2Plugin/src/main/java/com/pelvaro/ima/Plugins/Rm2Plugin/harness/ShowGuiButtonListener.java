/*
 * Listener for the "Show Test GUIs in new window" button, holding its GuiListPanel; its handler
 * body is empty.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.harness;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowGuiButtonListener implements ActionListener
{
	private final GuiListPanel owner;
	
	ShowGuiButtonListener(final GuiListPanel owner)
	{
		super();
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent event)
	{
	}
}
