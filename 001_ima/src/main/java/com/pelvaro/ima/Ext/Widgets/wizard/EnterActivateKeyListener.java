/*
 * Turns Enter on a ButtonPanel component into the panel's action for the event source, then
 * consumes the press so listeners that check isConsumed see it as handled.
 */
package com.pelvaro.ima.Ext.Widgets.wizard;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * ButtonPanel Enter key listener
 */
@SuppressWarnings("serial")
class EnterActivateKeyListener extends KeyAdapter
{
	private final ButtonPanel buttons;

	EnterActivateKeyListener(ButtonPanel buttons)
	{
		this.buttons = buttons;
	}

	public void keyPressed(KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
		{
			buttons.handleAction(e.getSource());
			e.consume();
		}
	}
}
