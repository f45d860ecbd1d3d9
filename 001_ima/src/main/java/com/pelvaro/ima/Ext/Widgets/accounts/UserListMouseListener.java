package com.pelvaro.ima.Ext.Widgets.accounts;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;

import com.pelvaro.ima.Ext.UserSAL.DomainNode;
import com.pelvaro.ima.Ext.UserSAL.SortableNode;
import com.pelvaro.ima.Ext.UserSAL.UserEntry;

/**
 * Listens for double clicks on users/domains in the list. 
 * Adds the selected user to the list or selects the double-clicked domain in the combo box.
 */
class UserListMouseListener extends MouseAdapter {

	private final UserPickerPanel owner;
	
	UserListMouseListener(UserPickerPanel owner) {
		this.owner = owner;
	}
	
	public void mouseClicked(MouseEvent e) 
	{
		// Assumes the source is a JList. The selected value, not the clicked point, decides what
		// is acted on.
		JList list = (JList)e.getComponent();
		
		Object o = list.getSelectedValue();
		
		// check for domain or user selection
		if (o instanceof DomainNode)
		{
			DomainNode d = (DomainNode)o;
			
			// Single clicks on a domain do nothing; a double click links the domain and then
			// selects it.
			if (e.getClickCount() == 2) {
				// link the domain to the currently selected combo item
	            ((SortableNode)o).setParent((SortableNode)owner.getUserCombo().getSelectedItem());
			    // select the domain
			    owner.getUserCombo().setSelectedItem(o);
			}	    		
		}
		else if (o instanceof UserEntry)
		{
			if (e.getClickCount() == 2) {
				// A double click on a user entry adds it to the owner; other value types are
				// ignored.
				owner.addUser((UserEntry)o);
			}
		}
	}	
}
