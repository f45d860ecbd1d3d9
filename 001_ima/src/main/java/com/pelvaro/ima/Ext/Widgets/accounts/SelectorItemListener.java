package com.pelvaro.ima.Ext.Widgets.accounts;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Catches selection of items from the drop-down list of the text field.
 * 
 */
class SelectorItemListener implements ItemListener {

	private final NameCheckPanel owner;
	
	SelectorItemListener(NameCheckPanel owner) {
		this.owner = owner;
	}
	
	public void itemStateChanged(ItemEvent evt) {	    	
    	// Item events come for both deselection and selection, so this runs twice per change.
    	owner.setActive2(false);	    	
    }
}
