/*
 * Reacts to selection changes in the owner list view by clearing a flag through writeEnabled and
 * then calling reselectSingleReport.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.renderer;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionChangeListener implements ListSelectionListener {
    private final ReportListRendererView ownerView;

    SelectionChangeListener(ReportListRendererView reportlistrendererview) {
        ownerView = reportlistrendererview;
    }

    public void valueChanged(ListSelectionEvent listselectionevent) {
        // Passes while readEnabled returns true, or once the selection has finished adjusting;
        // otherwise intermediate updates during a drag are skipped.
        if (ReportListRendererView.readEnabled(ownerView) || !listselectionevent.getValueIsAdjusting()) {
            ReportListRendererView.writeEnabled(ownerView, false);
            ownerView.reselectSingleReport();
        }
    }
}
