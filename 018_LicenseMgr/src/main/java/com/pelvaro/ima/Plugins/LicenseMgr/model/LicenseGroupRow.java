/*
 * Table row for one license group, showing a status icon, name, total count, pooled in use,
 * available, assigned and assigned in use. The constructor builds the count cells once from the
 * LicenseGroup. The name and status icon are read from the group on every getValue call. Headings
 * come from loadHeadings, which LicenseStatusBase.initialize calls. A placeholder row shows only
 * its message, in the description column.
 */
package com.pelvaro.ima.Plugins.LicenseMgr.model;

import com.pelvaro.ima.Ext.LicenseSAL.LicenseGroup;
import com.pelvaro.ima.Ext.Widgets.table.NumberCell;

public final class LicenseGroupRow extends LicenseStatusBase {
    private LicenseGroup group;
    private String placeholderText;
    private Integer pooledInUseCount;
    private Integer assignedCount;
    private Integer assignedInUseCount;
    private NumberCell totalWidget;
    private NumberCell availableWidget;
    /**
     * Seven heading keys in column order. Index 0 is the icon column.
     */
    static String[] HEADING_KEYS = new String[]{"IconHeading", "DescriptionHeading", "CountHeading", "PooledInUseHeading", "PooledAvailableHeading", "AssignedHeading", "AssignedInUseHeading"};
    static String[] columnNames = new String[HEADING_KEYS.length];
    static Class[] columnClasses;
    static int[] columnWidths;
    static Class iconClass;
    static Class stringClass;
    static Class widgetClass;
    static Class integerClass;

    public LicenseGroupRow(LicenseGroup group) {
        if ((this.group = group) == null) {
            throw new IllegalArgumentException("Constructing a TRLicenseGroup without a LicenseGroup");
        } else {
            // The counts are boxed once here, so getValue returns the same objects on every call.
            this.pooledInUseCount = new Integer(group.pooledInUse);
            this.assignedCount = new Integer(group.assigned);
            this.assignedInUseCount = new Integer(group.assignedInUse);
            // A count of -1 makes both total and available use unlimitedValue.
            if (group.count == -1) {
                this.availableWidget = this.totalWidget = unlimitedValue;
            } else {
                this.totalWidget = new NumberCell(group.count);
                // Available is count minus assigned minus pooled in use, floored at 0. For
                // example, count 10, assigned 4 and pooled 3 gives 3. Count 5 with the same use
                // gives -2 and shows 0.
                int available = group.count - group.assigned - group.pooledInUse;
                this.availableWidget = new NumberCell(Math.max(0, available));
            }

        }
    }

    private LicenseGroupRow(String placeholderText) {
        this.placeholder = true;
        this.placeholderText = placeholderText;
    }

    public LicenseGroup getGroup() {
        return this.group;
    }

    public byte getType() {
        return this.group.status;
    }

    public String getName() {
        return this.group.name;
    }

    public int getTotalCount() {
        return this.group.count;
    }

    public int getPooledInUseCount() {
        return this.group.pooledInUse;
    }

    public long getSerialNumber() {
        return this.group.serialNumber;
    }

    public byte getState() {
        return this.group.licenseType;
    }

    /**
     * An unlimited group (count -1) reports 0 instead of its capacity.
     */
    public int getCapacity() {
        return this.group.count == -1 ? 0 : this.group.capacity;
    }

    /**
     * Capacity minus assigned, for example 50 - 20 = 30. An unlimited group gives 0. No floor is
     * applied here, unlike the available cell.
     */
    public int getFreeCount() {
        return this.group.count == -1 ? 0 : this.group.capacity - this.group.assigned;
    }

    public Object getValue(int column) {
        if (this.placeholder) {
            // The placeholder message sits in column 1, the description column.
            return column == 1 ? this.placeholderText : null;
        } else {
            switch(column) {
                case 0:
                    // The status index is recomputed from the group each call. Index 0 has no icon
                    // path, so it yields null.
                    return getStatusItem(statusOfGroup(this.group));
                case 1:
                    return this.group.name;
                case 2:
                    return this.totalWidget;
                case 3:
                    return this.pooledInUseCount;
                case 4:
                    return this.availableWidget;
                case 5:
                    return this.assignedCount;
                case 6:
                    return this.assignedInUseCount;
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
        return "TRLicenseGroup";
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof LicenseGroupRow)) {
            return false;
        } else {
            LicenseGroupRow other = (LicenseGroupRow)obj;
            // Data rows match on serial number. A placeholder matches no row, not even itself.
            return !this.placeholder && !other.placeholder ? this.group.serialNumber == other.group.serialNumber : false;
        }
    }

    /**
     * Passing true gives NO_LICENSES_AVAILABLE and false gives NO_DATA_LOADED.
     */
    public static LicenseGroupRow createPlaceholder(boolean usable) {
        String key = usable ? "NO_LICENSES_AVAILABLE" : "NO_DATA_LOADED";
        String label = resources.getResourceString(key);
        return new LicenseGroupRow(label);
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
        // Class objects are cached by kind, so the NumberCell and Integer columns each reuse one
        // lookup. The order must match getValue's columns 0 to 6.
        columnClasses = new Class[]{iconClass == null ? (iconClass = classFor("com.pelvaro.ima.Plugins.LicenseMgr.model.StatusIconCell")) : iconClass, stringClass == null ? (stringClass = classFor("java.lang.String")) : stringClass, widgetClass == null ? (widgetClass = classFor("com.pelvaro.ima.Ext.Widgets.table.NumberCell")) : widgetClass, integerClass == null ? (integerClass = classFor("java.lang.Integer")) : integerClass, widgetClass == null ? (widgetClass = classFor("com.pelvaro.ima.Ext.Widgets.table.NumberCell")) : widgetClass, integerClass == null ? (integerClass = classFor("java.lang.Integer")) : integerClass, integerClass == null ? (integerClass = classFor("java.lang.Integer")) : integerClass};
        columnWidths = new int[]{20, 250, 20, 20, 20, 20, 20};
    }
}
