/*
 * Row model for a ConnectionItem: the header is labelled with the item's string form and column 1
 * holds a BandwidthCell. That column therefore shows the kbps label but sorts by numeric kbps, and
 * getColumnClass reports BandwidthCell for it.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.table;

import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.model.ConnectionItem;

public class ServerRowModel extends BaseRowModel {
    private static final String columnKeys[] = {
        "SERVER", "BANDWIDTH_LIMIT"
    };

    public static String[] getColumnNames() {
        String colNames[] = new String[columnKeys.length];
        for (int i = 0; i < columnKeys.length; i++)
            colNames[i] = PrinterMgrPlugin.getString(columnKeys[i]);

        return colNames;
    }

    public static String[] columnWidths() {
        // The sample is eight digits followed by whatever the plugin returns for the KBPS key.
        String sortable = "12345678" + PrinterMgrPlugin.getString("KBPS");
        return (new String[] {
            SHORT_WIDTH, sortable
        });
    }

    public ServerRowModel(ConnectionItem source) {
        super(source);
    }

    public Class getColumnClass(int col_num) {
        if (col_num == 1)
            return modelClass != null ? modelClass : (modelClass = loadClass("com.pelvaro.ima.Plugins.PrinterMgr.table.BandwidthCell"));
        else
            return super.getColumnClass(col_num);
    }

    /**
     * Each call builds a new BandwidthCell; since cell equality follows the wrapped item, two
     * calls for the same row compare equal.
     */
    public Object getValue(int col_num) {
        ConnectionItem rowData = (ConnectionItem)source;
        try {
            switch(col_num) {
            case 0: // '\0'
                return rowHeader;

            case 1: // '\001'
                return new BandwidthCell(this, rowData);
            }
        } catch (Exception e) { }
        return "";
    }

    protected String getLabel()
    {
        // Uses the item's toString, because the header has no dedicated name getter here.
        return source.toString();
    }

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static Class modelClass;
}
