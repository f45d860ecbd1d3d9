package com.pelvaro.ima.Ext.Widgets.accounts;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listens for selection of state by the show users checkbox
 */
class ShowUsersItemListener implements ItemListener {

    private final UserEnumerationUI owner;
	
	ShowUsersItemListener(UserEnumerationUI owner) {
		this.owner = owner;
	}
	
	public void itemStateChanged(ItemEvent e)
    {
		// Forwards every state change, checked or unchecked, to the panel's handler.
		owner.showUsers_itemStateChanged(e);
    }
}
