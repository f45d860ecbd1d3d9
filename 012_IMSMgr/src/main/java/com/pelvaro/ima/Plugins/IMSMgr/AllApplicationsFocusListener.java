/*
 * Tracks focus on the SummaryViews applications table. Gaining focus sets appsFocused, passes the
 * table to AdminMgr.addUserData and re-derives the application actions from the current selection.
 * Losing focus clears the flag and removes the table again.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;

class AllApplicationsFocusListener implements FocusListener {

    AllApplicationsFocusListener(SummaryViews owner) {
        this.owner = owner;
    }

    public void focusGained(FocusEvent e) {
        if (DebugLog.traceEnabled) DebugLog.trace("SummaryViews::focusGained (createAllApplicationsPanel)");
        // This must come before updateAppActions(false), which does nothing unless appsFocused is
        // true.
        owner.appsFocused = true;
        AdminMgr.addUserData(owner.appsTable);
        owner.updateAppActions(/*update*/ false);
    } // focusGained

    public void focusLost(FocusEvent e) {
        if (DebugLog.traceEnabled) DebugLog.trace("SummaryViews::focusLost (createAllApplicationsPanel)");
        owner.appsFocused = false;
        AdminMgr
            .removeUserData(owner.appsTable);
    }

    private final SummaryViews owner;
}
