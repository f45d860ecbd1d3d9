package com.pelvaro.ima.Plugins.Rm2Plugin.applyproperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Listen for button presses and notify if op changes 
 */
class OperationListener implements ActionListener {

	private final ApplyPropertiesView view; 
	OperationListener( ApplyPropertiesView view) {
		this.view = view;
	}
	
	/**
	 * Reads the current group state from the view rather than from the event source, then reports
	 * it.
	 */
	public void actionPerformed(ActionEvent evt) {
		int op = view.getSelectedOperation();
		view.operationChanged(op);
	}
}
