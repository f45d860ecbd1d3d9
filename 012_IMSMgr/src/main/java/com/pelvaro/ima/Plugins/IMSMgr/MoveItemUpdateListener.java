/*
 * Sets the Install Order move up and move down buttons from the position of the list selection:
 * the first entry cannot go up and the last cannot go down, and enabledWhenNotEnd decides the
 * remaining buttons.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
    Listener for the Install Order panel's selection list
*/
class MoveItemUpdateListener implements ListSelectionListener {

	private final boolean enabledWhenNotEnd;
	private final PackageGroupProperties owner;

	MoveItemUpdateListener(PackageGroupProperties owner, boolean enabledWhenNotEnd)
		{
		super();
		this.owner = owner;
		this.enabledWhenNotEnd = enabledWhenNotEnd;
	}


	public void valueChanged(ListSelectionEvent e_)
	{
		int selectedIndex = PackageGroupProperties.getInstallOrderList(owner).getSelectedIndex();
		if(selectedIndex == 0)
		{
			PackageGroupProperties.getMoveUpButton(owner).setEnabled(false);
			// A single entry is both first and last, so the size check keeps move down off.
			PackageGroupProperties.getMoveDownButton(owner).setEnabled(enabledWhenNotEnd && PackageGroupProperties.getInstallOrderModel(owner).getSize() > 1);
		}
		else if(selectedIndex == (PackageGroupProperties.getInstallOrderModel(owner).getSize() - 1))
		{
			PackageGroupProperties.getMoveUpButton(owner).setEnabled(enabledWhenNotEnd);
			PackageGroupProperties.getMoveDownButton(owner).setEnabled(false);
		}
		else
		{
			// Also reached with no selection (-1) in a non-empty list, which then sets both
			// buttons from the flag; an empty list instead matches the last-entry branch, since -1
			// equals size minus one.
			PackageGroupProperties.getMoveUpButton(owner).setEnabled(enabledWhenNotEnd);
			PackageGroupProperties.getMoveDownButton(owner).setEnabled(enabledWhenNotEnd);
		}
	}

}
