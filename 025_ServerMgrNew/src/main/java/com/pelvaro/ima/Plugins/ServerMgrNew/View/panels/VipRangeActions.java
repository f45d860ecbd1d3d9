package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.MFServerSAL.ServerEntry;
import com.pelvaro.ima.Ext.MFServerSAL.ListItem;

/**
 *  Handles the action buttons for editing a configured server vip range
 */
class VipRangeActions extends InputBinding {

	/** Parent panel */
	private final VirtualIpEditor owner;

	/**
	 * Default constructor
	 * @param owner parent panel
	 * @param actionPerformed
	 */
	VipRangeActions(VirtualIpEditor owner, int actionPerformed) {
		super(actionPerformed);
		this.owner = owner;

	}

public boolean matches(int action) {
		switch (action) {

			case 4:
				//close the modify dialog
				ImaContext.getService().closeDialog(VirtualIpEditor.getModifyDialog(owner));
				// Cancelling clears the changed flag, so a later save does not apply the edits
				// discarded here.
				VirtualIpEditor.setServersChanged(owner, false);
				break;

			// Without table changes, the existing allocations stay untouched and the dialog just
			// closes.
			case 16:
				//save the range
				if (VirtualIpEditor.isServersChanged(owner)) {
					//ok, they did something, create new servers
					//we can trash existing servers
					Vector newServers = new Vector();

					// Every row, in table order, becomes one allocation. The new list replaces all
					// of the VIP's previous allocations.
					for (int i = 0; i < VirtualIpEditor.getServerTable(owner).getRowCount(); i++) {
						VipServerRow nextRow = (VipServerRow) VirtualIpEditor.getServerTable(owner).getRow(i);

						ListItem server = (ListItem) nextRow.getValue(0);
						long count = nextRow.getCount();

						ServerEntry newServer = new ServerEntry(server, count);
						newServers.add(newServer);
					}

					VirtualIpEditor.getVip(owner).setEntries(newServers);
				}
				ImaContext.getService().closeDialog(VirtualIpEditor.getModifyDialog(owner));

				break;
			default:
				break;
		}

		return true;
	}
}
