/*
 * Row model for a Driver: the header cell is labelled with the driver name and the second column
 * holds the platform's string form. That column's width sample is the longest platform name found
 * by BaseRowModel.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.table;

import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.model.Driver;

public class DriverPlatformRowModel extends BaseRowModel {
    public DriverPlatformRowModel(Driver source) {
        super(source);
    }

    private static final String columnKeys[] = {
        "DRIVER", "PLATFORM"
    };

    public static String[] getColumnNames() {
        String colNames[] = new String[columnKeys.length];
        for (int i = 0; i < columnKeys.length; i++)
            colNames[i] = PrinterMgrPlugin.getString(columnKeys[i]);

        return colNames;
    }

    public static String[] columnWidths() {
        return (new String[] {
            LONG_WIDTH, widestPlatform
        });
    }

    /**
     * A null platform throws inside the try and yields ""; a column other than 0 or 1 also returns
     * "".
     */
    public Object getValue(int col_num) {
        Driver rowData = (Driver)source;
        try {
            switch(col_num) {
            case 0: // '\0'
                return rowHeader;

            case 1: // '\001'
                return rowData.getPlatform().toString();
            }
        } catch (Exception e) { }
        return "";
    }

    /**
     * Called from the base constructor, so it reads only source.
     */
    protected String getLabel() {
        return ((Driver)source).getName();
    }
}
