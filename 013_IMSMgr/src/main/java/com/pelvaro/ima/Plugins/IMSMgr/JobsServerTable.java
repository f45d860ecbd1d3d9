/*
 * ObjectTable for ServerListRow items that enables row, column and cell selection and takes its
 * column names from the row object it was built with.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Widgets.table.ObjectTable;

public class JobsServerTable extends ObjectTable {
    public String toString() {
        return "JobsServerTable";
    }

    ServerListRow source = null;

    public JobsServerTable(ServerListRow row, int[] widths) {
        super();
        columnWidths = widths;

        source = row;

        super.initialize(row.getClass(), false, true, -1);

        this.setCellSelectionEnabled(true);
        this.setColumnSelectionAllowed(true);
        this.setRowSelectionAllowed(true);
    }

    public String[] getColumnNames() {

        // Names are fetched from the source row once and cached, so later calls return the same
        // array even if the row's names change.
        if (columnNames != null) {
            return columnNames;
        }

        columnNames = source.getColumnNames();

        return columnNames;
    }
}
