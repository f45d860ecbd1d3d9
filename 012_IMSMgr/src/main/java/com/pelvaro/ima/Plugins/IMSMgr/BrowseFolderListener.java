/*
 * Forwards the browse button's action to its PackageGroupProperties owner's browseForFolder; the
 * event itself is not used.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseFolderListener implements ActionListener	{

	private final PackageGroupProperties parent;

	BrowseFolderListener(PackageGroupProperties parent) {
		super();
		this.parent = parent;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */	 
	public void actionPerformed(ActionEvent ae) {
	    parent.browseForFolder();
	}
}
