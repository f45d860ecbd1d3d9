package com.pelvaro.ima.Plugins.Rm2Plugin.renderer;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import com.pelvaro.ima.Ext.AdminMgrSAL.UiColors;

/**
 * Switches the list's selection colours between the focused and unfocused sets.
 */
class FocusSelectionListener implements FocusListener {
    private final ReportListRendererView ownerView;

    FocusSelectionListener(ReportListRendererView reportlistrendererview) {
        ownerView = reportlistrendererview;
    }

    public void focusGained(FocusEvent focusevent) {
        ownerView.reportList2.setSelectionBackground(UiColors.focusSelectionBackground);
        ownerView.reportList2.setSelectionForeground(UiColors.focusSelectionForeground);
        // With nothing selected, gaining focus selects the first row so there is a current item.
        if (ownerView.reportList2.isSelectionEmpty())
            ownerView.reportList2.setSelectedIndex(0);
    }

    public void focusLost(FocusEvent focusevent) {
        ownerView.reportList2.setSelectionBackground(UiColors.blurSelectionBackground);
        ownerView.reportList2.setSelectionForeground(UiColors.blurSelectionForeground);
    }
}
