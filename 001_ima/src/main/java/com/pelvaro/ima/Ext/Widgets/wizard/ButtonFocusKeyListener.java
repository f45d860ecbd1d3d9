/*
 * Arrow keys move focus across a ButtonPanel's buttons: right walks back, next, cancel, help, and
 * left walks that order reversed.
 */
package com.pelvaro.ima.Ext.Widgets.wizard;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

/**
 * Button panel right/left cursor focus listener
 */
@SuppressWarnings("serial")
class ButtonFocusKeyListener extends KeyAdapter
{
	private final ButtonPanel buttons;

	ButtonFocusKeyListener(ButtonPanel buttons)
	{
		this.buttons = buttons;
	}

	/*
	 * Idle until the focused button is met, then hands the focus to the
	 * next enabled button in the sequence.
	 */
	private int moveFocus(JButton button, int move)
	{
		// move carries a state through the calls: IDLE until the focused button is met, BACK after
		// it, and NEXT once focus has moved, so later buttons are skipped. Null or disabled
		// buttons are passed over, and from the last button nothing happens.
		if (button != null)
		{
			if ((move == ButtonPanel.MODE_IDLE) && button.hasFocus())
			{
				move = ButtonPanel.MODE_BACK;
			}
			else if (move == ButtonPanel.MODE_BACK)
			{
				if (button.isEnabled())
				{
					button.requestFocus();
					move = ButtonPanel.MODE_NEXT;
				}
			}
		}
		return move;
	}

	public void keyPressed(KeyEvent e)
	{
		int move = ButtonPanel.MODE_IDLE;

		switch (e.getKeyCode())
		{
			// Example: with focus on next, the right arrow gives focus to cancel, or to help if
			// cancel is disabled.
			case KeyEvent.VK_RIGHT:
				move = moveFocus(buttons.backButton, move);
				move = moveFocus(buttons.nextButton, move);
				move = moveFocus(buttons.cancelButton, move);
				move = moveFocus(buttons.helpButton, move);
				break;
			case KeyEvent.VK_LEFT:
				move = moveFocus(buttons.helpButton, move);
				move = moveFocus(buttons.cancelButton, move);
				move = moveFocus(buttons.nextButton, move);
				move = moveFocus(buttons.backButton, move);
				break;
		}
	}
}
