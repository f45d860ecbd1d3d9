/*
 * Table model for an ObjectTable whose rows are ResourceRecord items; each row decides which of
 * its columns are editable and how an edited value is stored.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Widgets.table.ObjectTable;
import com.pelvaro.ima.Ext.Widgets.table.ObjectTableModel;

public class ImsRowModel extends ObjectTableModel {
    ObjectTable table;
    private final ImsTableView tableView;

    public ImsRowModel(ImsTableView tableView, ObjectTable table) {
        super(table);
        this.tableView = tableView;
        this.table = table;
    }

    public boolean isCellEditable(int row, int col) {
        // Every item in the table must be a ResourceRecord, or this cast throws
        // ClassCastException.
        ResourceRecord rowObj = (ResourceRecord) table.getItem(row);
        return rowObj.isColumnEditable(col);
    }

    public void setValueAt(Object value, int row, int col) {

        ResourceRecord rowObj = (ResourceRecord) table.getItem(row);

        rowObj.setColumnValue(value, col);
    }
}
