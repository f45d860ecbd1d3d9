package com.pelvaro.ima.Ext.Widgets.accounts;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Checks for a selection that has changed in the drop-down used to select the list of users.
 */
class ComboActionListener implements ActionListener {

	private final UserPickerPanel owner;
	
	ComboActionListener(UserPickerPanel owner) {
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent evt) {
		// Every action event is passed on, including those fired while the popup is open.
		owner.onSelectionChanged(evt);
	}
}
