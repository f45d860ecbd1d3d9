/*
 * Mirrors the header table's selected rows onto the metric table so both show the same rows. The
 * shared forceApply flag guards against re-entry: it is set while copying, and any selection event
 * fired during that time returns at once.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alarm.properties;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionSyncListener implements ListSelectionListener {
    private final AlarmPropertiesPanel table;
    
    SelectionSyncListener(AlarmPropertiesPanel table) {
        this.table = table;
    }
    
    public void valueChanged(ListSelectionEvent lse) {        
        if (table.forceApply == true) {
            return;
        }

        if (lse.getValueIsAdjusting()) {
            
        }
        
        table.forceApply = true;
        int[] selected = table.headerTable.getSelectedRows();

        
        // Clearing first drops rows no longer selected in the header; each selected index is then
        // added as a one-row interval.
        table.metricTable.getSelectionModel().clearSelection();

        for (int i = 0; i < selected.length ; i++) {
            table.metricTable.getSelectionModel().addSelectionInterval(selected[i], selected[i]);
        }
        
        table.metricTable.repaint();
        table.forceApply = false;        
    }
    
}
