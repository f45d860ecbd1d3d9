/*
 * Focus listener for the alarm panel's metric table: on gaining focus it ends any cell edit,
 * applies the active selection colors and, if nothing is selected, selects cell (0,0); on losing
 * focus it applies the inactive colors.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alarm.properties;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;

class TableFocusListener implements FocusListener {
    private final AlarmPropertiesPanel table;
    
    TableFocusListener(AlarmPropertiesPanel table) {
        this.table = table;
    }
    
    public void focusGained(FocusEvent e) {
        table.metricTable.editingStopped(null);
        table.metricTable.setSelectionBackground(AdminMgr.TEXT_HIGHLIGHT_COLOR);
        table.metricTable.setSelectionForeground(AdminMgr.TEXT_HIGHLIGHT_TEXT_COLOR);
        //Init the selection if not set right now
        if (table.metricTable.getSelectedRowCount() == 0 && 
            table.metricTable.getSelectedColumnCount() == 0 &&
            table.metricTable.getRowCount() > 0 && 
            table.metricTable.getColumnCount() > 0) {
            table.metricTable.setColumnSelectionInterval(0, 0);
            table.metricTable.setRowSelectionInterval(0, 0);
        }
    }

    public void focusLost(FocusEvent e) {
        table.metricTable.setSelectionBackground(AdminMgr.INACTIVE_CAPTION_BORDER_COLOR);
        table.metricTable.setSelectionForeground(AdminMgr.TREE_FOREGROUND_COLOR);
    }
}
