/*
 * Maps Escape to button code 4 and F1 to code 8 on a ButtonPanel and consumes the press; unlike
 * EscHelpKeyListener, it acts even when the press was already consumed.
 */
package com.pelvaro.ima.Ext.Widgets.wizard;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Button panel Esc/F1 key listener
 */
@SuppressWarnings("serial")
class PanelEscHelpKeyListener extends KeyAdapter
{
	private final ButtonPanel buttons;

	PanelEscHelpKeyListener(ButtonPanel wizardButton)
	{
		buttons = wizardButton;
	}

	public void keyPressed(KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
		{
			buttons.clickButton(4);
			e.consume();
		}
		else if (e.getKeyCode() == KeyEvent.VK_F1)
		{
			buttons.clickButton(8);
			e.consume();
		}
	}
}
