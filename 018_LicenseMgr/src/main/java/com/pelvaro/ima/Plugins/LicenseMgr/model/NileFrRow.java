/*
 * Table row for one FR level, showing a localized level label, a server count and a connection
 * count. A row is built from the level alone, with both counts set to the shared zero values. The
 * caller then fills in the counts through the two setters. Rows are equal when their levels match.
 * A placeholder keeps its message in a level-0 label cell in column 0.
 */
package com.pelvaro.ima.Plugins.LicenseMgr.model;

import com.pelvaro.ima.Ext.Widgets.table.NumberCell;

public final class NileFrRow extends LicenseStatusBase {
    private int frLevel;
    private NumberCell frLabel;
    private Integer serverCount;
    private NumberCell connectionCount;
    static String[] HEADING_KEYS;
    static String[] columnNames;
    static Class[] columnClasses;
    static int[] columnWidths;
    static Class widgetClass;
    static Class integerClass;

    public NileFrRow(int frLevel) {
        this.frLevel = frLevel;
        // The label is formatted from IDS_FR with the level, then wrapped in a NumberCell that
        // carries the level as its number.
        String label = resources.getFormattedString("IDS_FR", frLevel);
        this.frLabel = new NumberCell(frLevel, label, 2);
        this.serverCount = zeroBoxed;
        this.connectionCount = zeroCount;
    }

    private NileFrRow(String label) {
        this.placeholder = true;
        // The message goes in the same kind of cell as a level label, with 0 as its number.
        this.frLabel = new NumberCell(0, label, 2);
    }

    public int getFrLevel() {
        return this.frLevel;
    }

    public void setServerCount(int count) {
        // Zero reuses the shared zeroBoxed. Any other count is boxed fresh, so 3 gives new
        // Integer(3).
        this.serverCount = count == 0 ? zeroBoxed : new Integer(count);
    }

    public void setConnectionCount(int count) {
        // Zero reuses zeroCount and -1 shows unlimitedValue. Any other value, such as 40, gets
        // NumberCell(40).
        if (count == 0) {
            this.connectionCount = zeroCount;
        } else if (count == -1) {
            this.connectionCount = unlimitedValue;
        } else {
            this.connectionCount = new NumberCell(count);
        }

    }

    public Object getValue(int column) {
        if (this.placeholder) {
            // A placeholder shows its message in column 0 and null in the other columns.
            return column == 0 ? this.frLabel : null;
        } else {
            switch(column) {
                case 0:
                    return this.frLabel;
                case 1:
                    return this.serverCount;
                case 2:
                    return this.connectionCount;
                default:
                    return null;
            }
        }
    }

    public Class getColumnClass(int column) {
        return columnClasses[column];
    }

    public static String[] getColumnNames() {
        return columnNames;
    }

    public String toString() {
        return "TRNileFR";
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof NileFrRow)) {
            return false;
        } else {
            NileFrRow other = (NileFrRow)obj;
            // Data rows match on level alone. A placeholder matches no row, not even itself.
            return !this.placeholder && !other.placeholder ? this.frLevel == other.frLevel : false;
        }
    }

    /**
     * Passing true gives NO_LICENSES_AVAILABLE and false gives NO_DATA_LOADED.
     */
    public static NileFrRow createPlaceholder(boolean usable) {
        String key = usable ? "NO_LICENSES_AVAILABLE" : "NO_DATA_LOADED";
        String label = resources.getResourceString(key);
        return new NileFrRow(label);
    }

    public static int[] getColumnWidths() {
        return columnWidths;
    }

    public static void loadHeadings() {
        for(int i = 0; i < HEADING_KEYS.length; ++i) {
            columnNames[i] = resources.getResourceString(HEADING_KEYS[i]);
        }

    }

    static Class classFor(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static {
        // The heading keys are set here, during class initialization. Any call to loadHeadings
        // triggers that initialization first, so they are in place before it runs.
        HEADING_KEYS = new String[]{"FRLevelHeading", "ServerCountHeading", "ConnectionCountHeading"};
        columnNames = new String[HEADING_KEYS.length];
        // Column 1 is Integer for the boxed server count. Columns 0 and 2 share one cached
        // NumberCell lookup.
        columnClasses = new Class[]{widgetClass == null ? (widgetClass = classFor("com.pelvaro.ima.Ext.Widgets.table.NumberCell")) : widgetClass, integerClass == null ? (integerClass = classFor("java.lang.Integer")) : integerClass, widgetClass == null ? (widgetClass = classFor("com.pelvaro.ima.Ext.Widgets.table.NumberCell")) : widgetClass};
        columnWidths = new int[]{250, 20, 20};
    }
}
