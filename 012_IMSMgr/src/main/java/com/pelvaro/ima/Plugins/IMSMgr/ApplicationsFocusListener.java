/*
 * Keeps the applications table's action state in step with its focus: gaining focus marks a
 * refresh as pending, registers the table with AdminMgr and recomputes the actions, and losing
 * focus reverses the first two.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class ApplicationsFocusListener implements FocusListener {
  private final PackageGroupViews owner;

	ApplicationsFocusListener(PackageGroupViews owner) {
		super();
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
	 */
	public void focusGained(FocusEvent e_) {
  		if( DebugLog.traceEnabled )DebugLog.trace( "focusGained (createApplicationsPanel)" );

		// refreshPending has to be set before the recompute, because updateApplicationActions
		// enables nothing while it is false.
		PackageGroupViews.setRefreshPending(owner,  true );
		com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr.addUserData(PackageGroupViews.getApplicationsTable(owner));
		PackageGroupViews.refreshApplicationActions(owner, false);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
	 */
	public void focusLost(FocusEvent e_) {
  		if( DebugLog.traceEnabled )DebugLog.trace( "focusLost (createApplicationsPanel)" );

		// The actions are not recomputed on focus loss, so they keep the enablement they had while
		// focused.
		PackageGroupViews.setRefreshPending(owner,  false );
		com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr.removeUserData(PackageGroupViews.getApplicationsTable(owner));
	}

  }
