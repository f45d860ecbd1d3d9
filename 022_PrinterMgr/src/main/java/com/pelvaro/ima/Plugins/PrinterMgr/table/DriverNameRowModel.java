/*
 * Single-column row model for a NamedPrinter, whose only cell is the header showing the item's
 * name under the DRIVER column title.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.table;

import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.model.NamedPrinter;

public class DriverNameRowModel extends BaseRowModel {
    public DriverNameRowModel(NamedPrinter source) {
        super(source);
    }

    private static final String columnKeys[] = {
        "DRIVER"
    };

    public static String[] getColumnNames() {
        String colNames[] = new String[columnKeys.length];
        for (int i = 0; i < columnKeys.length; i++)
            colNames[i] = PrinterMgrPlugin.getString(columnKeys[i]);

        return colNames;
    }

    public static String[] columnWidths() {
        return (new String[] {
            LONG_WIDTH
        });
    }

    /**
     * Only column 0 has a value; every other column returns "".
     */
    public Object getValue(int col_num) {
        NamedPrinter rowData = (NamedPrinter)source;
        try {
            switch(col_num) {
            case 0: // '\0'
                return rowHeader;
            }
        } catch (Exception e) { }
        return "";
    }

    protected String getLabel() {
        return ((NamedPrinter)source).getName();
    }
}
