/*
 * Two-column variant of SharedPrinterRowModel that shows the shared name in the header and the
 * server name in column 1. It hides the parent's static column methods to give that layout.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.table;

import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.model.PrinterItem2;

public class SharedServerRowModel extends SharedPrinterRowModel {
    public SharedServerRowModel(PrinterItem2 source) {
        super(source);
    }

    private static final String columnKeys3[] = {
        "SHARED_NAME", "SERVER"
    };

    public static String[] getColumnNames() {
        String colNames[] = new String[columnKeys3.length];
        for (int i = 0; i < columnKeys3.length; i++)
            colNames[i] = PrinterMgrPlugin.getString(columnKeys3[i]);

        return colNames;
    }

    public static String[] columnWidths() {
        return (new String[] {
            NAME_WIDTH, NAME_WIDTH
        });
    }

    /**
     * Drops the parent's driver and platform columns; a column above 1 returns "".
     */
    public Object getValue(int col_num) {
        PrinterItem2 rowData = (PrinterItem2)source;
        try {
            switch(col_num) {
            case 0: // '\0'
                return rowHeader;

            case 1: // '\001'
                return rowData.getServerName();
            }
        } catch (Exception e) { }
        return "";
    }
}
