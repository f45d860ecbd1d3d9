/*
 * Row model for a shared printer entry: the header label is the PrinterItem2 name, followed by the
 * server name, driver name and platform. It can be built from a PrinterItem2, an
 * ExtendedPrinterItem, or nothing.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.table;

import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.model.ExtendedPrinterItem;
import com.pelvaro.ima.Plugins.PrinterMgr.model.PrinterItem2;

public class SharedPrinterRowModel extends BaseRowModel {
    /**
     * Leaves source null: column 0 returns the empty header, and other columns throw inside
     * getValue's try and yield "".
     */
    public SharedPrinterRowModel() {
    }

    public SharedPrinterRowModel(PrinterItem2 source) {
        super(source);
    }

    /**
     * getLabel, which runs from the base constructor, and getValue both cast source to
     * PrinterItem2, so the item passed here must be one.
     */
    public SharedPrinterRowModel(ExtendedPrinterItem source) {
        super(source);
    }

    private static final String columnKeys[] = {
        "SHARED_NAME", "SERVER", "DRIVER", "PLATFORM"
    };

    public static String[] getColumnNames() {
        String colNames[] = new String[columnKeys.length];
        for (int i = 0; i < columnKeys.length; i++)
            colNames[i] = PrinterMgrPlugin.getString(columnKeys[i]);

        return colNames;
    }

    public static String[] columnWidths() {
        return (new String[] {
            NAME_WIDTH, NAME_WIDTH, LONG_WIDTH, widestPlatform
        });
    }

    /**
     * Columns 2 and 3 both go through getPrinter(); a null printer or platform turns the cell into
     * "".
     */
    public Object getValue(int col_num) {
        PrinterItem2 rowData = (PrinterItem2)source;
        try {
            switch(col_num) {
            case 0: // '\0'
                return rowHeader;

            case 1: // '\001'
                return rowData.getServerName();

            case 2: // '\002'
                return rowData.getPrinter().getName();

            case 3: // '\003'
                return rowData.getPrinter().getPlatform().toString();
            }
        } catch (Exception e) { }
        return "";
    }

    protected String getLabel()
    {
        return ((PrinterItem2)source).getName();
    }
}
