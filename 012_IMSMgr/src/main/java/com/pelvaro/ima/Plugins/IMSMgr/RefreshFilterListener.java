/*
 * Passes the button's action to the static PackageGroupProperties.refreshFilter for its owner; the
 * event itself is not used.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshFilterListener implements ActionListener
{

	private final PackageGroupProperties parent;

	RefreshFilterListener(PackageGroupProperties parent)
	{
		super();
		this.parent = parent;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent ae)
	{
		PackageGroupProperties.refreshFilter( parent );
		
	}
}
