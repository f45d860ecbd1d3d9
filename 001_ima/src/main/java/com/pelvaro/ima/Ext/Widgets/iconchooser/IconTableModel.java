package com.pelvaro.ima.Ext.Widgets.iconchooser;

import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.table.DefaultTableModel;

/**
 * IconTableModel keeps track of all the icons in a single-row,
 *   read-only table; the column count is the size of the first row.
 */
class IconTableModel
        extends DefaultTableModel {

    private final IconChooserPanel iconChooserPanel;

    /**
     * The data vector must hold at least one row, because getColumnCount reads row 0.
     */
    IconTableModel(IconChooserPanel iconChooserPanel, Vector data, Vector columnNames) {
        super(data, columnNames);
        this.iconChooserPanel = iconChooserPanel;
    }


    public int getColumnCount() {
        // An empty data vector makes get(0) throw. Rows after the first are never counted.
        return dataVector.get(0).size();
    }

    public int getRowCount() {
        // The table is always exactly one row, so only the first row of data is ever shown.
        return 1;
    }

    public Class getColumnClass(int columnIndex) {
        return ImageIcon.class;
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }
}
