/*
 * Key listener for a SessionStatusDialog: Escape calls its applyChanges and F1 calls its showHelp;
 * all other keys are ignored.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards Escape and F1 key presses to the panel
 *
 */
class ButtonKeyAdapter extends KeyAdapter {
	private final SessionStatusDialog parent;
	
	ButtonKeyAdapter(SessionStatusDialog panel) {
	    parent = panel;
	}
	
	public void keyPressed(KeyEvent e) {
	    if(e.getKeyCode() == KeyEvent.VK_ESCAPE) {
	        parent.applyChanges();
	    } else if(e.getKeyCode() == KeyEvent.VK_F1) {
	    	parent.showHelp();
	    }
	}
}
