package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * A focus listener for the package table of a ServerPackagesPanel.
 */
class EditFocusListener implements FocusListener
{
    private final ServerPackages owner;

    EditFocusListener(ServerPackages owner) { this.owner = owner; }
   
    /** the focus gained handler */
    public void focusGained(FocusEvent fe)
    {
	// Marks an update pending only while the table holds focus; focusLost clears it.
	owner.needsValidation = true;

	// Registered on each gain and unregistered on each loss, so the tracker sees the table only
	// while it is focused.
	com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr.addUserData(owner.table );

	// Actions are re-evaluated on every focus gain.
	owner.validateActions(false);
    } // focusGained()

    /** the focus lost handler */
    public void focusLost(FocusEvent fe)
    {
	owner.needsValidation = false;
	com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr.removeUserData(owner.table);
      
    } // focusLost()
}   // class EditFocusListener
