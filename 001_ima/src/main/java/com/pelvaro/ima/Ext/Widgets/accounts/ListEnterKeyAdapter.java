/*
 * Handles the Enter key in a UserPickerPanel's list. A selected domain node is chained under the
 * combo's current item and then selected in the combo. A selected user entry is passed to the
 * panel's addUser instead.
 */
package com.pelvaro.ima.Ext.Widgets.accounts;

import com.pelvaro.ima.Ext.UserSAL.DomainNode;
import com.pelvaro.ima.Ext.UserSAL.SortableNode;
import com.pelvaro.ima.Ext.UserSAL.UserEntry;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JList;

class ListEnterKeyAdapter extends KeyAdapter
{

	ListEnterKeyAdapter(UserPickerPanel oOwner)
	{
		owner = oOwner;
	}

	public void keyPressed(KeyEvent oEvent)
	{
		if (oEvent.getKeyCode() == KeyEvent.VK_ENTER)
		{
			JList oList = (JList)oEvent.getComponent();
			Object o1 = oList.getSelectedValue();
			if (o1 instanceof DomainNode) {
				((SortableNode)o1).setParent((SortableNode)owner.getUserCombo().getSelectedItem());
				owner.getUserCombo().setSelectedItem(o1);
				oEvent.consume();
			}
			else {
				// The key event is consumed only when addUser accepts the entry; anything else
				// lets Enter pass on to other listeners.
				if (o1 instanceof UserEntry)
					if (owner.addUser((UserEntry)o1))
						oEvent.consume();
			}
		}
	}

	private final UserPickerPanel owner;

}
