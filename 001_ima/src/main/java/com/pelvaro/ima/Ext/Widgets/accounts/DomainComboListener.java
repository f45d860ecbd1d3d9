/*
 * Forwards every action event from the domain combo box to the owning panel's
 * domainCombo_itemStateChanged, with no filtering of its own.
 */
package com.pelvaro.ima.Ext.Widgets.accounts;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles selection changes in the domain combo box
 */
class DomainComboListener implements ActionListener {

    private final UserEnumerationUI owner;
    
	DomainComboListener(UserEnumerationUI owner) {
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e)
    {
		owner.domainCombo_itemStateChanged(e);
    }
}
