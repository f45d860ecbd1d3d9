/*
 * Row model for a Printer: column 0 is the header cell labelled with the printer's name, and the
 * other columns show the printer name, driver, port and state name. Column titles are looked up
 * through the plugin's string table from a key list whose order matches getValue's column numbers.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.table;

import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.model.Printer;

public class ClientPrinterRowModel extends BaseRowModel {
    public ClientPrinterRowModel(Printer source) {
        super(source);
    }

    private static final String columnKeys[] = {
        "CLIENT_NAME", "PRINTER_NAME", "DRIVER", "PORT", "STATUS"
    };

    public static String[] getColumnNames() {
        String colNames[] = new String[columnKeys.length];
        for (int i = 0; i < columnKeys.length; i++)
            colNames[i] = PrinterMgrPlugin.getString(columnKeys[i]);

        return colNames;
    }

    /**
     * For the port and state columns the sample is the longest entry of PORT_NAMES and
     * STATE_NAMES. It is chosen by strict length comparison, so the first of equal-length names
     * wins, and both arrays must be non-empty.
     */
    public static String[] columnWidths() {
        String colWidths[] = {
            SHORT_WIDTH, SHORT_WIDTH, LONG_WIDTH, "", ""
        };
        colWidths[3] = Printer.PORT_NAMES[0];
        for (int i = 1; i < Printer.PORT_NAMES.length; i++)
            if (Printer.PORT_NAMES[i].length() > colWidths[3].length())
                colWidths[3] = Printer.PORT_NAMES[i];

        colWidths[4] = Printer.STATE_NAMES[0];
        for (int i = 1; i < Printer.STATE_NAMES.length; i++)
            if (Printer.STATE_NAMES[i].length() > colWidths[4].length())
                colWidths[4] = Printer.STATE_NAMES[i];

        return colWidths;
    }

    /**
     * Any exception from the getters is swallowed and the cell shows "", as does a column number
     * outside 0 to 4.
     */
    public Object getValue(int col_num) {
        Printer rowData = (Printer)source;
        try {
            switch(col_num) {
            case 0: // '\0'
                return rowHeader;

            case 1: // '\001'
                return rowData.getPrinterName();

            case 2: // '\002'
                return rowData.getDriverName();

            case 3: // '\003'
                return rowData.getPort();

            case 4: // '\004'
                // The raw state value is used as an index; a value outside STATE_NAMES throws
                // inside the try and ends as "".
                return Printer.STATE_NAMES[rowData.getState()];
            }
        } catch (Exception e) { }
        return "";
    }

    protected String getLabel() {
        return ((Printer)source).getName();
    }
}
