/*
 * Works like the applications focus listener but for the jobs table. Focus gain sets jobsFocused,
 * passes the table to AdminMgr.addUserData and refreshes the job actions from the selected job.
 * Focus loss clears the flag and removes the table.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;

class AllJobsFocusListener implements FocusListener {

    AllJobsFocusListener(SummaryViews owner) {
        this.owner = owner;
    }

    public void focusGained(FocusEvent e) {
        if (DebugLog.traceEnabled) DebugLog.trace("SummaryViews::focusGained (createAllJobsPanel)");
        // Set first because updateJobActions(false) returns early while jobsFocused is false.
        owner.jobsFocused = true;
        AdminMgr.addUserData(owner.jobsTable);
        owner.updateJobActions(/*update*/ false);
    } // focusGained

    public void focusLost(FocusEvent e) {
        if (DebugLog.traceEnabled) DebugLog.trace("SummaryViews::focusLost (createAllJobsPanel)");
        owner.jobsFocused = false;
        AdminMgr.removeUserData(owner.jobsTable);
    }

    private final SummaryViews owner;
}
