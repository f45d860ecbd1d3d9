package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * A focus listener for the package table of a ServerPackagesPanel.
 */
class EditFocusListener implements FocusListener
{
    private final ServerPackagesPanel owner;

    EditFocusListener(ServerPackagesPanel owner) { this.owner = owner; }
   
    /** the focus gained handler */
    public void focusGained(FocusEvent fe)
    {
	// Marks an update pending only while the table holds focus; focusLost clears it.
	ServerPackagesPanel.setPendingUpdate(owner, true);

	// Registered on each gain and unregistered on each loss, so the tracker sees the table only
	// while it is focused.
	com.pelvaro.ima.Ext.AdminMgrSAL.FocusTracker.register(ServerPackagesPanel.getPackageTable(owner) );

	// Actions are re-evaluated on every focus gain.
	ServerPackagesPanel.validateActionsFrom(owner, false);
    } // focusGained()

    /** the focus lost handler */
    public void focusLost(FocusEvent fe)
    {
	ServerPackagesPanel.setPendingUpdate(owner, false);
	com.pelvaro.ima.Ext.AdminMgrSAL.FocusTracker.unregister(ServerPackagesPanel.getPackageTable(owner));
      
    } // focusLost()
}   // class EditFocusListener
