package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Reports the installations table's focus changes to AdminMgr. Unlike the applications
 * listener, it leaves refreshPending and the actions alone.
 */
class InstallationsFocusListener implements FocusListener{

	private final PackageGroupViews owner;

	InstallationsFocusListener(	PackageGroupViews owner){
		super();
		this.owner=owner;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
	 */
	public void focusGained(FocusEvent arg0){
		com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr.addUserData(PackageGroupViews.getInstallationsTable(owner));
	}

	/* (non-Javadoc)
	 * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
	 */
	public void focusLost(FocusEvent arg0){
		com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr.removeUserData(PackageGroupViews.getInstallationsTable(owner));
	}

}
