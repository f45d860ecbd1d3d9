package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

 /**
  * Reports the jobs table's focus changes to AdminMgr. Unlike the applications listener, it
  * leaves refreshPending and the actions alone.
  */
 class JobsFocusListener implements FocusListener {

	private final PackageGroupViews owner;

	JobsFocusListener(	PackageGroupViews owner){
		super();
		this.owner=owner;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
	 */
	public void focusGained(FocusEvent arg0){

		
		com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr.addUserData(PackageGroupViews.getJobsTable(owner));
	}

	/* (non-Javadoc)
	 * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
	 */
	public void focusLost(FocusEvent arg0){
		
		
		com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr.removeUserData(PackageGroupViews.getJobsTable(owner));
	}

}
