/*
 * Key listener for a SendMessageDialog that turns Escape into press(4) and F1 into press(32) on
 * the dialog's pendingRequest; other keys are ignored.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Presses dialog buttons when Escape or F1 is typed
 *
 */
class DialogKeyAdapter extends KeyAdapter {
	private final SendMessageDialog parent;
	
	DialogKeyAdapter(SendMessageDialog dialog) {
	    parent = dialog;
	}
	
	public void keyPressed(KeyEvent e) {
	    if(e.getKeyCode() == KeyEvent.VK_ESCAPE) {
	        // pendingRequest is read on each key press, so it must be set before Escape or F1
	        // arrives.
	        parent.pendingRequest.press(4); 
	    } else if(e.getKeyCode() == KeyEvent.VK_F1)	{
	    	parent.pendingRequest.press(32);
	    }
	}
}
