/*
 * Makes Enter click the navigator's button code 2 unless another listener already consumed the
 * press or the navigator is busy; only a press it acts on is consumed.
 */
package com.pelvaro.ima.Ext.Widgets.wizard;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Listener when enter is pressed navigate to next dialog 
 */
@SuppressWarnings("serial")
class EnterNextKeyListener extends KeyAdapter
{
	private final WizardPanel navigator;

	EnterNextKeyListener(WizardPanel w)
	{
		navigator = w;
	}

	public void keyPressed(KeyEvent e)
	{
		if ((e.getKeyCode() == KeyEvent.VK_ENTER) && !e.isConsumed())
		{
			if (!navigator.isBusy())
			{
				navigator.clickButton(2);
				e.consume();
			}
		}
	}
}
