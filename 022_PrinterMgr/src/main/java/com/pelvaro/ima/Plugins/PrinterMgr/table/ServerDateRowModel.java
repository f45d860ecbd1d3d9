/*
 * Row model for a NetworkServerItem: the header shows the server's name and column 1 shows its
 * last-connected time. That column is reported as java.util.Date to match getValue, and it is
 * sized by the date sample from BaseRowModel.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.table;

import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.model.NetworkServerItem;

public class ServerDateRowModel extends BaseRowModel {
    private static final String columnKeys[] = {
        "SERVER", "LAST_UPDATE"
    };

    public static String[] getColumnNames() {
        String colNames[] = new String[columnKeys.length];
        for (int i = 0; i < columnKeys.length; i++)
            colNames[i] = PrinterMgrPlugin.getString(columnKeys[i]);

        return colNames;
    }

    public static String[] columnWidths() {
        return (new String[] {
            SHORT_WIDTH, DATE_WIDTH
        });
    }

    public ServerDateRowModel(NetworkServerItem source) {
        super(source);
    }

    /**
     * The Date class is looked up once, cached in dateClass, and used only for column 1.
     */
    public Class getColumnClass(int col_num) {
        if (col_num == 1)
            return dateClass != null ? dateClass : (dateClass = loadClass("java.util.Date"));
        else
            return super.getColumnClass(col_num);
    }

    /**
     * Any exception from the getter, or a column number above 1, yields "".
     */
    public Object getValue(int col_num) {
        NetworkServerItem rowData = (NetworkServerItem)source;
        try {
            switch(col_num) {
            case 0: // '\0'
                return rowHeader;

            case 1: // '\001'
                return rowData.getLastConnected();
            }
        } catch (Exception e) { }
        return "";
    }

    protected String getLabel() {
        return ((NetworkServerItem)source).getName();
    }

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static Class dateClass;
}
