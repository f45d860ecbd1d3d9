/*
 * Forwards each action event to the owning add-package dialog's OnEditLocation handler and ignores
 * the event's details.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditLocationListener implements ActionListener
{
	private final AddPackageDialog owner;

	EditLocationListener(AddPackageDialog owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		owner.OnEditLocation();
	}
}
