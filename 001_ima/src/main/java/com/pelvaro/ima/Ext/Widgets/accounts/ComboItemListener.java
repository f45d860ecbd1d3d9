package com.pelvaro.ima.Ext.Widgets.accounts;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles the selection action event performed on the drop-down list of the combobox.
 */
class ComboItemListener implements ActionListener {

	private final UserPickerPanel owner;
	
	ComboItemListener(UserPickerPanel owner) {
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent evt) {

    	// Ignore actions fired while the popup is still open
		if (owner.getUserCombo().isPopupVisible() == true)
		{
			return;
		}
		
		// Reached only once the popup is closed, so moving through the open list does not run the
		// handler.
		owner.Combo_itemStateChanged(evt);	    	
    }
}
