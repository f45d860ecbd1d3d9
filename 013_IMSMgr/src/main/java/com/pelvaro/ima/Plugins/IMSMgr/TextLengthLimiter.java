package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

/**
 * A keylistener for text fields that will disallow the user from entering
 * more than the max allowable characters.
 */
class TextLengthLimiter implements KeyListener
{
    /**
     * Set by keyPressed for backspace and cleared by every keyTyped, so it only applies to the key
     * typed right after that press.
     */
    boolean backspacePressed;

    private final PackagePropertiesPanel owner;

    TextLengthLimiter(PackagePropertiesPanel owner)
    {
	this.owner = owner;
	backspacePressed = false;
    }

    /**
     * KeyListener interface method. 
     * If the pressed key is the back-space key, this simply sets a flag.
     * @param ke the KeyEvent.
     */
    public void keyPressed(KeyEvent ke)
    {
	// AWT delivers keyPressed before keyTyped for the same key, so this flag is set in time for
	// the length check.
	if (ke.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
	    backspacePressed = true;
	}
    }      // keypressed()

    // KeyListener interface method
    public void keyReleased(KeyEvent ke) { }

    // KeyListener interface method
    public void keyTyped(KeyEvent ke)
    {
	// Don't accept the key if the current length has reached the limit
	// and the key pressed isn't a backspace.
	if ( ((JTextField)ke.getComponent()).getText().length() >= 40 && backspacePressed == false) {
	    // The length is checked before the character lands, so a field already holding 40
	    // characters refuses any further non-backspace key.
	    ke.consume();    // tell the system not to process the key
	}
	// clear any pending backspace flag
	backspacePressed = false;
    }        // keytyped()
    
}  // class TextLengthLimiter
