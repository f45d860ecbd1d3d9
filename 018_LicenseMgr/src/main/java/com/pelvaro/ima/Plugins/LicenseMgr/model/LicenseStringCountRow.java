/*
 * Table row for one license string, showing a status cell, description, total count, grace days
 * and license number. The constructor computes the status index and the count and grace-days cells
 * once from the string's state. It uses the shared cells from LicenseStatusBase, so initialize
 * must run first. Description and license number are read from the string on every call. A
 * placeholder row shows its message in the description column.
 */
package com.pelvaro.ima.Plugins.LicenseMgr.model;

import com.pelvaro.ima.Ext.LicenseSAL.LicenseStringObject;
import com.pelvaro.ima.Ext.Widgets.table.NumberCell;

public final class LicenseStringCountRow extends LicenseStatusBase {
    private LicenseStringObject group;
    private String placeholderText;
    private NumberCell totalCount;
    private NumberCell graceDays;
    /**
     * A RankedIcon, so comparing two status cells orders them by status index.
     */
    private RankedIcon statusItem;
    /**
     * Five heading keys in column order.
     */
    static String[] HEADING_KEYS = new String[]{"StatusHeading", "DescriptionHeading", "CountHeading", "GraceDaysHeading", "LicenseNumberHeading"};
    static String[] columnNames = new String[HEADING_KEYS.length];
    static Class[] columnClasses;
    static int[] columnWidths;
    static Class iconClass;
    static Class stringClass;
    static Class widgetClass;

    public LicenseStringCountRow(LicenseStringObject group) {
        // A null string is rejected, so every data row has one to read.
        if ((this.group = group) == null) {
            throw new IllegalArgumentException("Constructing a TRLicenseStringCount without a LicenseStringObject");
        } else {
            int status = statusOfString(group);
            // statusOfString returns 0 to 8, so the cell comes from the table. It is null for an
            // index with no icon.
            this.statusItem = getStatusSortItem(status);
            // A count of -1 shows the shared unlimited cell. A count of 12 shows as
            // NumberCell(12).
            if (group.count == -1) {
                this.totalCount = unlimitedValue;
            } else {
                this.totalCount = new NumberCell(group.count);
            }

            // Grace days show only when they are not negative and the status is neither 1 (metered
            // overdue) nor 7 (metered status 3). For example, 30 days on an unmetered status 2
            // string (index 5) shows 30. The same on a metered overdue string shows the dash.
            if (group.graceDays >= 0 && status != 1 && status != 7) {
                this.graceDays = new NumberCell(group.graceDays);
            } else {
                this.graceDays = noValue;
            }

        }
    }

    private LicenseStringCountRow(String placeholderText) {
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

    public int getTotalCountValue() {
        return this.group.count;
    }

    public int getGraceDaysValue() {
        return this.group.graceDays;
    }

    public Object getValue(int column) {
        if (this.placeholder) {
            // A placeholder shows its message in column 1 only.
            return column == 1 ? this.placeholderText : null;
        } else {
            switch(column) {
                case 0:
                    return this.statusItem;
                case 1:
                    return this.group.description;
                case 2:
                    return this.totalCount;
                case 3:
                    return this.graceDays;
                case 4:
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
        return "TRLicenseStringCount";
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof LicenseStringCountRow)) {
            return false;
        } else {
            LicenseStringCountRow other = (LicenseStringCountRow)obj;
            // Data rows match on license number. A placeholder matches no row, not even itself.
            return !this.placeholder && !other.placeholder ? this.group.licenseNumber.equals(other.group.licenseNumber) : false;
        }
    }

    /**
     * Passing true gives NO_STRINGS_AVAILABLE and false gives NO_DATA_LOADED.
     */
    public static LicenseStringCountRow createPlaceholder(boolean usable) {
        String key = usable ? "NO_STRINGS_AVAILABLE" : "NO_DATA_LOADED";
        String label = resources.getResourceString(key);
        return new LicenseStringCountRow(label);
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
        // The status column is declared as TextCell, which RankedIcon extends. The two NumberCell
        // entries share one cached lookup, and so do the two String entries.
        columnClasses = new Class[]{iconClass == null ? (iconClass = classFor("com.pelvaro.ima.Ext.Widgets.table.TextCell")) : iconClass, stringClass == null ? (stringClass = classFor("java.lang.String")) : stringClass, widgetClass == null ? (widgetClass = classFor("com.pelvaro.ima.Ext.Widgets.table.NumberCell")) : widgetClass, widgetClass == null ? (widgetClass = classFor("com.pelvaro.ima.Ext.Widgets.table.NumberCell")) : widgetClass, stringClass == null ? (stringClass = classFor("java.lang.String")) : stringClass};
        columnWidths = new int[]{90, 250, 20, 20, 300};
    }
}
