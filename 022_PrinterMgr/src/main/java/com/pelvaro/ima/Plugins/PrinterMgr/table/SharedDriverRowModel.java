/*
 * Two-column variant of SharedPrinterRowModel that pairs the shared name with the printer's driver
 * name. It hides the parent's static name and width methods and overrides getValue. getLabel is
 * inherited, so the header still shows the PrinterItem2 name.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.table;

import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.model.PrinterItem2;

public class SharedDriverRowModel extends SharedPrinterRowModel {
    public SharedDriverRowModel(PrinterItem2 source) {
        super(source);
    }

    private static final String columnKeys4[] = {
        "SHARED_NAME", "DRIVER"
    };

    public static String[] getColumnNames() {
        String colNames[] = new String[columnKeys4.length];
        for (int i = 0; i < columnKeys4.length; i++)
            colNames[i] = PrinterMgrPlugin.getString(columnKeys4[i]);

        return colNames;
    }

    public static String[] columnWidths() {
        return (new String[] {
            NAME_WIDTH, LONG_WIDTH
        });
    }

    public Object getValue(int col_num) {
        PrinterItem2 rowData = (PrinterItem2)source;
        try {
            switch(col_num) {
            case 0: // '\0'
                return rowHeader;

            case 1: // '\001'
                // Gives the same value the parent shows in its driver column; a null printer
                // throws inside the try and ends as "".
                return rowData.getPrinter().getName();
            }
        } catch (Exception e) { }
        return "";
    }
}
