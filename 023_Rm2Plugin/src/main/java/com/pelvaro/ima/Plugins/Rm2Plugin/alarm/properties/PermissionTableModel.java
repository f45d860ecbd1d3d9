/*
 * Table model for the alarm properties dialog where nothing can be edited while the dialog's
 * writable flag is false; when it is true, every column except the first is editable.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alarm.properties;

import javax.swing.table.DefaultTableModel;

class PermissionTableModel extends DefaultTableModel {

    private final AlarmPropertiesPanel dialog;

    PermissionTableModel(AlarmPropertiesPanel alarmPropertiesPanel) {
        this.dialog = alarmPropertiesPanel;
    }

    // prevent editing of the first column
    public boolean isCellEditable(int row, int column) {
        if (!dialog.writable) {
            return false;
        } else if (column > 0) {
            return true;
        } else {
            return false;
        }
    }
}
