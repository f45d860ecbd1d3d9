/*
 * Row model for a PortMapping shown as a from/to pair: the header cell is labelled with the
 * mapping's "from" value and column 1 returns its "to" value. Both columns use the long width
 * sample.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.table;

import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.model.PortMapping;

public class RangeRowModel extends BaseRowModel {
    private static final String columnKeys[] = {
        "FROM", "TO"
    };

    public static String[] getColumnNames() {
        String colNames[] = new String[columnKeys.length];
        for (int i = 0; i < columnKeys.length; i++)
            colNames[i] = PrinterMgrPlugin.getString(columnKeys[i]);

        return colNames;
    }

    public static String[] columnWidths() {
        return (new String[] {
            LONG_WIDTH, LONG_WIDTH
        });
    }

    public RangeRowModel(PortMapping range) {
        super(range);
    }

    /**
     * A column above 1, or an exception from getTo, gives "".
     */
    public Object getValue(int col_num) {
        PortMapping rowData = (PortMapping)source;
        try {
            switch(col_num) {
            case 0: // '\0'
                return rowHeader;

            case 1: // '\001'
                return rowData.getTo();
            }
        } catch (Exception e) { }
        return "";
    }

    /**
     * Supplies the "from" value that the base constructor puts in the header.
     */
    protected String getLabel() {
        return ((PortMapping)source).getFrom();
    }
}
