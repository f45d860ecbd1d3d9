package com.pelvaro.ima.Ext.Widgets.accounts;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Handles a return key by clicking the panel's up button.
 */
class EnterClickListener extends KeyAdapter {

	private final UserPickerPanel owner;
	
	EnterClickListener(UserPickerPanel owner) {
		this.owner = owner;
	}
	
	public void keyPressed(java.awt.event.KeyEvent e) 
	{
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
		{
			// doClick runs the up button's action as a press would. Consuming keeps Enter from
			// reaching later handlers.
			owner.getUpButton().doClick();		
			e.consume();
		}
	}
}
