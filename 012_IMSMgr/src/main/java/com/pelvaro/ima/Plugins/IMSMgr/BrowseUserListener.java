/*
 * Forwards the browse button's action to its PackageGroupProperties owner's browseForUser; the
 * event itself is not used.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseUserListener implements ActionListener {
  private final PackageGroupProperties parent;

  BrowseUserListener(PackageGroupProperties parent) {
    super();
    this.parent = parent;
  }

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
  public void actionPerformed(ActionEvent ae) {
	  parent.browseForUser();
  }
}
