/*
 * Cuts DriverPlatformRowModel down to one driver column by hiding its static name and width
 * methods. getValue is inherited, so column 0 still gives the driver-name header. Callers must
 * name this class to get the one-column layout.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.table;

import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.model.Driver;

public class DriverOnlyRowModel extends DriverPlatformRowModel {
    public DriverOnlyRowModel(Driver source) {
        super(source);
    }

    private static final String columnKeys2[] = {
        "DRIVER"
    };

    public static String[] getColumnNames() {
        String colNames[] = new String[columnKeys2.length];
        for (int i = 0; i < columnKeys2.length; i++)
            colNames[i] = PrinterMgrPlugin.getString(columnKeys2[i]);

        return colNames;
    }

    public static String[] columnWidths() {
        return (new String[] {
            LONG_WIDTH
        });
    }
}
