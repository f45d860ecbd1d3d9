/*
 * Enables the threshold-configuration menu item and button and the delete item only when exactly
 * one metric row is selected, and only on a writable panel; otherwise their state is left
 * unchanged.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alarm.properties;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TableSelectionListener implements ListSelectionListener {
    private final AlarmPropertiesPanel table;
    
    TableSelectionListener(AlarmPropertiesPanel table) {
        this.table = table;
    }
    
    public void valueChanged(ListSelectionEvent lse) { 
        if (table.writable) {
        	boolean status = (table.metricTable.getSelectedRows().length == 1);
        	
            table.thresholdConfigMenuItem.setEnabled(status);
            table.thresholdConfigButton.setEnabled(status);
            table.deleteMenuItem.setEnabled(status);
        }
    }
}
