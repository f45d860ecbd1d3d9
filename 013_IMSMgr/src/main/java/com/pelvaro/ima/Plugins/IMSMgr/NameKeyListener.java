/*
 * Limits a name text field to EditPackageFolderDialog.MAX_NAME_LENGTH characters by consuming
 * typed keys once that length is reached.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

class NameKeyListener implements KeyListener {
	NameKeyListener(EditPackageFolderDialog dialog) {
		this.backspacePressed = false;

		this.dialog = dialog;
	}

	public void keyPressed(KeyEvent evt) {
		if (evt.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
			this.backspacePressed = true;
		}
	}

	public void keyReleased(KeyEvent evt) { }

	public void keyTyped(KeyEvent evt) {
		// drop typed characters once the name is full, unless backspace was pressed
		JTextField textField = ((JTextField)evt.getComponent());
		if (textField.getText().length() >= EditPackageFolderDialog.MAX_NAME_LENGTH && backspacePressed == false)
			evt.consume();
		// keyPressed arrives before keyTyped, so the flag lets a backspace's typed event through;
		// clearing it after every typed key limits it to a single keystroke.
		backspacePressed = false;
	}

	boolean backspacePressed;
	final private EditPackageFolderDialog dialog;
}
