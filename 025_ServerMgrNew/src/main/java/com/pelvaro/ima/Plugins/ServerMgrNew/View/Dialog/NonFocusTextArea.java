package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

import javax.swing.JTextArea;

/**
 * Extending JTextArea to disable focus management 
 *
 */
class NonFocusTextArea extends JTextArea {
	private final SendMessageDialog parent;
	
	NonFocusTextArea(SendMessageDialog parent) {
	    this.parent = parent;
	}
	
	/**
	 * Overriding JComponent method so focus traversal keys leave the text area
	 * @return false
	 */
	public boolean isManagingFocus() {
	    // With false, Tab and Shift+Tab move focus away from the area instead of being handled as
	    // input by it.
	    return false;
	}
}
