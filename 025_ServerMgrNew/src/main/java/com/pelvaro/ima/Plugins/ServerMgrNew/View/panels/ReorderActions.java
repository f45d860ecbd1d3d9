package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

/**
 *  Handles the action buttons for the change count dialog
 */
class ReorderActions extends InputBinding
{
	/** Parent panel */
	private final VirtualIpEditor owner;

	/**
	 * Default constructor
	 * @param owner parent panel
	 * @param actionPerformed
	 */
	ReorderActions(VirtualIpEditor owner, int actionPerformed)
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
					//close the dialog
					ImaContext.getService().closeDialog(VirtualIpEditor.getChangeCountDialog(owner));

					break;
				}			

			case 16:
				{
					//change the count
					long newValue = VirtualIpEditor.getChangeCountField(owner).getValue();
					int[] selected = VirtualIpEditor.getServerTable(owner).getSelectedRows();
					// Every selected row gets the same new count. For each row, the old count is
					// returned to the pool and the new count is taken out. For example, remaining
					// 10, old 4 and new 6 leaves 8.
					for (int sel = 0; sel < selected.length; sel++) {
						VipServerRow nextRow = (VipServerRow) VirtualIpEditor.getServerTable(owner).getRow(selected[sel]);
						//add back the count of the row so the value can be re-distributed
						VirtualIpEditor.addToRemaining(owner, nextRow.getCount());
						//now subtract off the new value
						VirtualIpEditor.subtractFromRemaining(owner, newValue);
						//actually change the row
						nextRow.setCount(newValue);
						//notify the table
						VirtualIpEditor.getServerTable(owner).updateRow(nextRow);
					}
					//update display
					VirtualIpEditor.refreshAvailableCount(owner, VirtualIpEditor.getRemainingCount(owner));
					//remember that something has changed
					VirtualIpEditor.setServersChanged(owner, true);
					
					// The changed flag set above makes the edit dialog's save rebuild the
					// allocations from the table.
					ImaContext.getService().closeDialog(VirtualIpEditor.getChangeCountDialog(owner));
					break;
				}

			default:
				break;
		}

		return true;
	}
}
