/*
 * Caps a JTextField's text at PackageGroupProperties.MAX_NAME_LENGTH characters by consuming typed
 * characters once that length is reached, while still letting backspace through.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

class MaxLengthKeyFilter implements KeyListener {
    boolean backspacePressed;
	private final PackageGroupProperties parent;

	MaxLengthKeyFilter(PackageGroupProperties parent)
	{
		super();
	    this.parent = parent;
	    backspacePressed = false;
	}

    public void keyPressed(KeyEvent ke) {
        if (ke.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
            backspacePressed = true;
        }
    }

    public void keyReleased(KeyEvent ke) {}

	public void keyTyped(KeyEvent ke) {
        JTextField tf = (JTextField)(ke.getComponent());
		int size = tf.getText().length();

		if ((size >= PackageGroupProperties.MAX_NAME_LENGTH) && !backspacePressed)
			ke.consume();  //stop the event
        // The flag is cleared after every typed key, so one backspace press exempts only the
        // keyTyped that follows it.
        backspacePressed = false;
	}
}
