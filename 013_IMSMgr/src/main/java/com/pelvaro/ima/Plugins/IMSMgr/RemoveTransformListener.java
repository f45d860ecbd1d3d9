/*
 * Forwards each action event to the owning package dialog's OnRemoveTransform handler and ignores
 * the event's details.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveTransformListener implements ActionListener
{
	private final PackageDialog owner;

	RemoveTransformListener(PackageDialog owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		owner.OnRemoveTransform();
	}
}
