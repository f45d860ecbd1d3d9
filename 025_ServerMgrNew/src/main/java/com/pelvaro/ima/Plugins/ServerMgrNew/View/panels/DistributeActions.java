package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.MFServerSAL.ListItem;

/**
 *  Handles the action buttons for the add servers dialog
 */
class DistributeActions extends InputBinding
{
	/** Parent panel */
	private final VirtualIpEditor owner;

	/**
	 * Default constructor
	 * @param owner parent panel
	 * @param actionPerformed
	 */
	DistributeActions(VirtualIpEditor owner, int actionPerformed)
	{
		super(actionPerformed);
		this.owner = owner;
	}

	public boolean matches(int action)
	{
		switch (action) 
		{
			case 4:
				{
					ImaContext.getService().closeDialog(VirtualIpEditor.getAddServerDialog(owner));
					break;
				}			

			case 16:
				{
					//distribute to the servers
					Vector addedServers = VirtualIpEditor.getServerPicker(owner).getConfiguredValues();
					//make a row for each server and add it
					Vector newRows = new Vector();
					//compute how many to each
					int numServers = addedServers.size();
					
					// Integer division gives each server an equal share, and the last server takes
					// whatever remains. For example, 10 over 3 servers gives 3, 3 and 4.
					long nextCount = VirtualIpEditor.getRemainingCount(owner) / numServers;
					for (int i = 0; i < numServers; i++) 
					{
						ListItem newServer = (ListItem) addedServers.get(i);
						if (i == (numServers - 1)) {
							//last one, so get remaining
							nextCount = VirtualIpEditor.getRemainingCount(owner);
						}
						VipServerRow newRow = new VipServerRow(newServer, nextCount);
						newRows.add(newRow);
						// The pool shrinks after every row, so the last row takes exactly what is
						// left and brings it to zero.
						VirtualIpEditor.subtractFromRemaining(owner, nextCount);
					}
					VirtualIpEditor.getServerTable(owner).addRows(newRows);

					//update display
					VirtualIpEditor.refreshAvailableCount(owner, VirtualIpEditor.getRemainingCount(owner));
					
					//remember that something has changed
					VirtualIpEditor.setServersChanged(owner, true);

					ImaContext.getService().closeDialog(VirtualIpEditor.getAddServerDialog(owner));
					
						break;
				}

			default:
				break;
		}

		return true;
	}
}
