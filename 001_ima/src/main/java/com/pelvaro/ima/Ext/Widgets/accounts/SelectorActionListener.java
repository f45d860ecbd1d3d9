package com.pelvaro.ima.Ext.Widgets.accounts;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Checks the names entered in the text field when an action is fired.
 */
class SelectorActionListener implements ActionListener {

	private final NameCheckPanel owner;
	
	SelectorActionListener(NameCheckPanel owner) {
		this.owner = owner;
	}
	
    public void actionPerformed(ActionEvent evt) {
    	// Runs on every action event from the text field, always passing false.
    	NameCheckPanel.checkNamesFor(owner, false); 
    }
}
