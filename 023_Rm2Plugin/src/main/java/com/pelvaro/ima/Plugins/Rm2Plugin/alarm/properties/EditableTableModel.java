/*
 * Backing model for the server threshold table; every cell in every row and column reports itself
 * as editable.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alarm.properties;

import javax.swing.table.DefaultTableModel;

class EditableTableModel extends DefaultTableModel {

    private final ServerThresholdPanel panel;

    EditableTableModel(ServerThresholdPanel serverThresholdPanel) {
        this.panel = serverThresholdPanel;
    }

    public boolean isCellEditable(int i, int j) {
        return true;
    }
}
