package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * A focus listener which updates the enablement of the common actions when
 * the focus enters or leaves the Applications Table.
 */
class ApplicationsFocusListener2 implements FocusListener
{
    private final SummaryViews owner;

    ApplicationsFocusListener2(SummaryViews owner) { this.owner = owner; }
   
    /** the focus gained handler */
    public void focusGained(FocusEvent fe)
    {
	if (DebugLog.debugEnabled) { DebugLog.log("SummaryViews::focusGained (createAllApplicationsPanel)"); } // debug
	// The flag is set before the update because updateApplicationActions changes nothing unless
	// the table is focused or initializing.
	SummaryViews.setApplicationsFocused(owner, true);
	com.pelvaro.ima.Ext.AdminMgrSAL.FocusTracker.register(SummaryViews.getApplicationsTable(owner));

        // update the actions
        SummaryViews.refreshApplicationActions(owner, false);
    } // focusGained()

    /** the focus lost handler */
    public void focusLost(FocusEvent fe)
    {
	if (DebugLog.debugEnabled) { DebugLog.log("SummaryViews::focusLost (createAllApplicationsPanel)"); } // debug
	// Losing focus leaves the actions as they were; only the flag and the tracker change.
	SummaryViews.setApplicationsFocused(owner, false);
	com.pelvaro.ima.Ext.AdminMgrSAL.FocusTracker.unregister(SummaryViews.getApplicationsTable(owner));
    } // focusLost()
} // class ApplicationsFocusListener2
