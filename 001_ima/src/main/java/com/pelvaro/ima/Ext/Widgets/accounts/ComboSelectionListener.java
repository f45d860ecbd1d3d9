package com.pelvaro.ima.Ext.Widgets.accounts;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultListModel;

import com.pelvaro.ima.Ext.UserSAL.DomainNode;
import com.pelvaro.ima.Ext.UserSAL.UserEntry;

/**
 * Reacts to selection changes in the user combo box: restores the stored users when the stored
 * selection is chosen again, otherwise starts a search through the parent view.
 */
class ComboSelectionListener implements ItemListener {
	private final UserPickerPanel owner;
	
	ComboSelectionListener(UserPickerPanel owner) {
		this.owner = owner;
	}
	
	/**
	 * getSelectedItem returns the combo's current selection in both the SELECTED and the
	 * DESELECTED event.
	 */
	public void itemStateChanged(ItemEvent evt) {
	   	Object item = owner.getUserCombo().getSelectedItem();

    	if (item instanceof DomainNode)
    	{
    		// Events for detached domains are ignored in both directions.
    		if (((DomainNode)item).isDetached() == true)
    		{
    			// ignore the change for detached domains
    			return;
    		}
			}
			
    	AccountEnumerationView parentView = (AccountEnumerationView)owner.getOwner();
		if (evt.getStateChange() == ItemEvent.SELECTED) 
		{
			// Identity comparison: the stored users are restored only for the very same selection
			// object.
			if (owner.currentSelection == owner.selection) 
			{
				owner.userView.setUsers(owner.items);
				owner.userView.refresh();
			}
			else
			{
				synchronized (owner.lock) 
				{
					// The checkbox is disabled under owner.lock before the search starts.
					owner.getShowUsersCheckBox().setEnabled(false);
				}							
				
				parentView.setSearchParams(item, true, false, false);
			}
		}
		else if (evt.getStateChange() == ItemEvent.DESELECTED) 
		{
			if (owner.currentSelection == item) {
				
				// move users and aliases out of the view into the stored items
				owner.items.removeAllElements();	
					
				DefaultListModel model = owner.userView.getListModel();
					
				// Walks backward, so removeElementAt(i) never shifts entries not yet visited.
				// Inserting at 0 keeps the original order: view [A,B,C] stores [A,B,C].
				for (int i = model.size()-1; i >= 0; i--)
				{
					UserEntry u = (UserEntry)model.getElementAt(i);
					if (u.isUser() == true || u.isAlias() == true)
					{
						owner.items.add(0,u);
						model.removeElementAt(i);
					}
					
					// Assigned inside the loop, so with an empty view the stored selection is left
					// as it was.
					owner.selection = owner.currentSelection;
				}				

				owner.userView.refresh();		
			}
			else
			{
				if (owner.isHideUsers() == false)
				{
					// Deselection starts a search only while users are not hidden.
					parentView.setSearchParams(item, false, true, true);
				}
			}
		}
    }

}
