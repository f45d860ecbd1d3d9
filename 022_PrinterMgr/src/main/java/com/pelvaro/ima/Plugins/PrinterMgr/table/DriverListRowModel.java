/*
 * Row model for an AutorepEntry: the header shows the entry's driver name, column 1 shows the
 * target's string form, and column 2 shows the overwrite flag as a Boolean. getColumnClass reports
 * Boolean for column 2, matching what getValue returns there, and defers every other column to the
 * base class.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.table;

import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.model.AutorepEntry;

public class DriverListRowModel extends BaseRowModel {
    private static final String columnKeys[] = {
        "DRIVER", "SOURCE", "OVERWRITE"
    };

    public static String[] getColumnNames() {
        String colNames[] = new String[columnKeys.length];
        for (int i = 0; i < columnKeys.length; i++)
            colNames[i] = PrinterMgrPlugin.getString(columnKeys[i]);

        return colNames;
    }

    /**
     * The one-character third sample keeps the flag column narrow.
     */
    public static String[] columnWidths() {
        return (new String[] {
            LONG_WIDTH, SHORT_WIDTH, "1"
        });
    }

    public DriverListRowModel(AutorepEntry autorep) {
        super(autorep);
    }

    /**
     * A null target or any other exception yields "", as does a column number above 2.
     */
    public Object getValue(int col_num) {
        AutorepEntry rowData = (AutorepEntry)source;
        try {
            switch(col_num) {
            case 0: // '\0'
                return rowHeader;

            case 1: // '\001'
                return rowData.getTarget().toString();

            case 2: // '\002'
                return new Boolean(rowData.isOverwrite());
            }
        } catch (Exception e) { }
        return "";
    }

    /**
     * The Boolean class is looked up once and cached in booleanClass.
     */
    public Class getColumnClass(int col_num) {
        if (col_num == 2)
            return booleanClass != null ? booleanClass : (booleanClass = loadClass("java.lang.Boolean"));
        else
            return super.getColumnClass(col_num);
    }

    /**
     * Runs from the base constructor, so it can rely only on source being set.
     */
    protected String getLabel()
    {
        return ((AutorepEntry)source).getDriver().getName();
    }

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static Class booleanClass;
}
