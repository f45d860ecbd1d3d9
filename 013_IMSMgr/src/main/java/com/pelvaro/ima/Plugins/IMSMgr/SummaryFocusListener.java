package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import com.pelvaro.ima.Ext.AdminMgrSAL.ComponentRegistry;

/**
 *  Monitors focus events for the jobs table.
 */
class SummaryFocusListener implements
        FocusListener {
    private final SummaryViews panel;

    SummaryFocusListener(SummaryViews panel) {
        this.panel = panel;
    }

    /**
     *  On focus gained.
     */
    public void focusGained(final FocusEvent e) {
        if (DebugLog.debugEnabled) {
            DebugLog.log("SummaryViews::focusGained (createAllJobsPanel)");
        }
                
        SummaryViews.setJobsFocused(panel, true);
        
        // register the jobs table while it has focus
        ComponentRegistry.register(SummaryViews.getJobsTable(panel));
        SummaryViews.refreshJobActions(panel, false);
    }

    /**
     *  On focus lost
     */
    public void focusLost(final FocusEvent e) {
        if (DebugLog.debugEnabled) {
            DebugLog.log("SummaryViews::focusLost (createAllJobsPanel)");
        }
        
        // unregister the jobs table
        SummaryViews.setJobsFocused(panel, false);
        ComponentRegistry.unregister(SummaryViews.getJobsTable(panel));
    }
}
