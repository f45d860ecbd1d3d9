/*
 * Recolours the selection of the owner view's reportList2 according to focus: AdminMgr highlight
 * colours while the list is focused, and the inactive border and tree foreground colours once
 * focus moves away.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.renderer;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;

class FocusSelectionListener implements FocusListener {
    private final ReportListRendererView ownerView;

    FocusSelectionListener(ReportListRendererView reportlistrendererview) {
        ownerView = reportlistrendererview;
    }

    public void focusGained(FocusEvent focusevent) {
        ownerView.reportList2.setSelectionBackground(AdminMgr.TEXT_HIGHLIGHT_COLOR);
        ownerView.reportList2.setSelectionForeground(AdminMgr.TEXT_HIGHLIGHT_TEXT_COLOR);
        // Gaining focus with no row selected selects index 0, the first row, so a focused list
        // shows a selection.
        if (ownerView.reportList2.isSelectionEmpty())
            ownerView.reportList2.setSelectedIndex(0);
    }

    public void focusLost(FocusEvent focusevent) {
        ownerView.reportList2.setSelectionBackground(AdminMgr.INACTIVE_CAPTION_BORDER_COLOR);
        ownerView.reportList2.setSelectionForeground(AdminMgr.TREE_FOREGROUND_COLOR);
    }
}
