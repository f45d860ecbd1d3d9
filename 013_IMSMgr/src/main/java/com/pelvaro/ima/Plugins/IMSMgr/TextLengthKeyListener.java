package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

/**
 * Limits a text field to 40 characters by consuming typed keys once the text reaches that length.
 */
class TextLengthKeyListener implements KeyListener
{
	private final AddPackageDialog owner;
	
    // This is true if the backspace has been pressed 
    // Used to prevent consuming the key event 
    // when the text is already at the max length
	boolean backspacePressed; 

	TextLengthKeyListener(AddPackageDialog owner)
	{
		this.owner = owner;
		backspacePressed = false;
	}

	public void keyPressed(KeyEvent e)
	{
		// Remember a backspace press so the following typed key is not consumed
		if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE)
			backspacePressed = true;
	}

	public void keyReleased(KeyEvent e)
	{
	/* intentionally do nothing */
	}

	/**
	 * The cast means this listener may only be attached to a JTextField.
	 */
	public void keyTyped(KeyEvent e)
	{
		JTextField comp = (JTextField) e.getComponent();

		// If we are at the maximum allowable length (40) and we have not 
		// pressed a backspace key, consume the event
		if ( comp.getText().length() >= 40 && !backspacePressed)
			e.consume();
		
		// Cleared after every typed key, so only the key right after a backspace press gets past
		// the limit.
		backspacePressed = false;
	}
}
