/*
 * On Enter, calls the panel's removeSelectedConfigured and consumes the key event so later
 * listeners see it consumed; other keys are ignored.
 */
package com.pelvaro.ima.Ext.Widgets.accounts;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Invokes the Remove logic upon pressing Enter key.
 */
class EnterKeyListener extends KeyAdapter {

	private final AccountPanel panel;
	
	EnterKeyListener(AccountPanel panel) {
		this.panel = panel;
	}
	
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
    		panel.removeSelectedConfigured();
    		e.consume();
		}  
	}
}
