package com.pelvaro.ima.Ext.Widgets.wizard;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * WizardPanel Esc/F1 key listener
 */
@SuppressWarnings("serial")
class EscHelpKeyListener extends KeyAdapter
{
	/**
	 * Key codes and clicks are forwarded to this wizard panel.
	 */
	private final WizardPanel navigator;

	EscHelpKeyListener(WizardPanel wizardButton)
	{
		this.navigator = wizardButton;
	}

	/**
	 * A press already consumed by another listener is ignored, so one press never clicks twice.
	 */
	public void keyPressed(KeyEvent e)
	{
		if (e.isConsumed())
			return;

		if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
		{
			// Passes button code 4 to the navigator's clickButton; consuming then marks the press as
			// handled.
			navigator.clickButton(4);
			e.consume();
		}
		else if (e.getKeyCode() == KeyEvent.VK_F1)
		{
			navigator.clickButton(8);
			e.consume();
		}
	}
}
