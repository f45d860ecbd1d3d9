/*
 * Focus listener for the threshold panel's metric table that switches its selection colors between
 * an active and an inactive palette as focus comes and goes. On gaining focus it also ends any
 * cell edit and, when nothing is selected, selects the first cell.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alarm.properties;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;

class SecondaryTableFocusListener implements FocusListener {
    private final ServerThresholdPanel detailTable;
    
    SecondaryTableFocusListener(ServerThresholdPanel detailTable) {
        this.detailTable = detailTable;
    }
    
    public void focusGained(FocusEvent e) {
        // Passing null as the event still makes JTable take the editor's current value into the
        // model and remove the editor.
        detailTable.metricTable.editingStopped(null);
        detailTable.metricTable.setSelectionBackground(AdminMgr.TEXT_HIGHLIGHT_COLOR);
        detailTable.metricTable.setSelectionForeground(AdminMgr.TEXT_HIGHLIGHT_TEXT_COLOR);
        // Init the selection if not set right now
        if (detailTable.metricTable.getSelectedRowCount() == 0 && 
            detailTable.metricTable.getSelectedColumnCount() == 0 &&
            detailTable.metricTable.getRowCount() > 0) {
            // Selects the first cell when the table has rows and neither rows nor columns are selected.
            detailTable.metricTable.setColumnSelectionInterval(0, 0);
            // Setting both intervals to 0 makes cell (0,0) the single selected cell.
            detailTable.metricTable.setRowSelectionInterval(0, 0);
        }
    }

    public void focusLost(FocusEvent e) {
        // Switches to the inactive palette so the selection is drawn differently while focus is
        // elsewhere.
        detailTable.metricTable.setSelectionBackground(AdminMgr.INACTIVE_CAPTION_BORDER_COLOR);
        detailTable.metricTable.setSelectionForeground(AdminMgr.TREE_FOREGROUND_COLOR);
    }
}
