/*
 * Table row for one license string, showing a status cell, description, grace days and license
 * number, with no count column. The constructor fixes the status cell and grace-days cell from the
 * string's state, using LicenseStatusBase's shared tables, so initialize must run first.
 * Description and number are read from the string on each call. A placeholder row carries only a
 * message, in column 1.
 */
package com.pelvaro.ima.Plugins.LicenseMgr.model;

import com.pelvaro.ima.Ext.LicenseSAL.LicenseStringObject;
import com.pelvaro.ima.Ext.Widgets.table.NumberCell;

public final class LicenseStringRow extends LicenseStatusBase {
    private LicenseStringObject group;
    private String placeholderText;
    private NumberCell graceDays;
    private RankedIcon statusItem;
    /**
     * Public column indexes that match the cases in getValue. Keep them in step if the columns
     * move.
     */
    public static final int LICENSE_NUMBER_COLUMN = 3;
    public static final int STATUS_COLUMN = 0;
    static String[] HEADING_KEYS = new String[]{"StatusHeading", "DescriptionHeading", "GraceDaysHeading", "LicenseNumberHeading"};
    static String[] columnNames = new String[HEADING_KEYS.length];
    static Class[] columnClasses;
    static int[] columnWidths;
    static Class statusClass;
    static Class stringClass;
    static Class widgetClass;

    public LicenseStringRow(LicenseStringObject group) {
        if ((this.group = group) == null) {
            throw new IllegalArgumentException("Constructing a TRLicenseString without a LicenseGroup");
        } else {
            int status = statusOfString(group);
            // The cell is ranked by the status index from statusOfString. It is null when that
            // index has no icon, such as index 0.
            this.statusItem = getStatusSortItem(status);
            // Same rule as the count row: negative grace days, status 7 or status 1 show the dash.
            // For example, 14 days on an unmetered status 1 string (index 3) shows 14.
            if (group.graceDays >= 0 && status != 7 && status != 1) {
                this.graceDays = new NumberCell(group.graceDays);
            } else {
                this.graceDays = noValue;
            }

        }
    }

    private LicenseStringRow(String placeholderText) {
        this.placeholder = true;
        this.placeholderText = placeholderText;
    }

    /**
     * A placeholder row has no string, so these getters serve data rows only.
     */
    public byte getType() {
        return this.group.status;
    }

    public String getDescription() {
        return this.group.description;
    }

    public String getLicenseNumber() {
        return this.group.licenseNumber;
    }

    public int getGraceDays() {
        return this.group.graceDays;
    }

    public Object getValue(int column) {
        if (this.placeholder) {
            // A placeholder shows its message in column 1 and null elsewhere.
            return column == 1 ? this.placeholderText : null;
        } else {
            switch(column) {
                case 0:
                    return this.statusItem;
                case 1:
                    return this.group.description;
                case 2:
                    return this.graceDays;
                case 3:
                    return this.group.licenseNumber;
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
        return "TRLicenseString";
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof LicenseStringRow)) {
            return false;
        } else {
            LicenseStringRow other = (LicenseStringRow)obj;
            // Data rows match on license number. A placeholder matches no row, not even itself.
            return !this.placeholder && !other.placeholder ? this.group.licenseNumber.equals(other.group.licenseNumber) : false;
        }
    }

    /**
     * Passing true gives NO_STRINGS_AVAILABLE and false gives NO_DATA_LOADED.
     */
    public static LicenseStringRow createPlaceholder(boolean usable) {
        String key = usable ? "NO_STRINGS_AVAILABLE" : "NO_DATA_LOADED";
        String label = resources.getResourceString(key);
        return new LicenseStringRow(label);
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
        // Column order must match getValue. The two String columns share one cached lookup.
        columnClasses = new Class[]{statusClass == null ? (statusClass = classFor("com.pelvaro.ima.Ext.Widgets.table.TextCell")) : statusClass, stringClass == null ? (stringClass = classFor("java.lang.String")) : stringClass, widgetClass == null ? (widgetClass = classFor("com.pelvaro.ima.Ext.Widgets.table.NumberCell")) : widgetClass, stringClass == null ? (stringClass = classFor("java.lang.String")) : stringClass};
        columnWidths = new int[]{90, 250, 20, 300};
    }
}
