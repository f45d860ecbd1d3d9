/*
 * One table row showing a license group's name, its license type text and its count. A placeholder
 * form shows only a message in column 0. Data rows read from a LicenseGroup. Heading texts and
 * type labels are shared statics that loadHeadings fills when LicenseStatusBase.initialize calls
 * it, so initialize must run before rows are built or shown. Column classes and widths are fixed
 * in the static block.
 */
package com.pelvaro.ima.Plugins.LicenseMgr.model;

import com.pelvaro.ima.Ext.LicenseSAL.LicenseGroup;
import com.pelvaro.ima.Ext.Widgets.table.NumberCell;

public final class DescriptionCountRow extends LicenseStatusBase {
    private LicenseGroup group;
    private String placeholderText;
    private NumberCell countValue;
    /**
     * Resource keys for the three column headings, in column order. columnNames is filled from
     * these keys.
     */
    static String[] HEADING_KEYS = new String[]{"DescriptionHeading", "TypeHeading", "CountHeading"};
    static String[] columnNames = new String[HEADING_KEYS.length];
    static Class[] columnClasses;
    static int[] columnWidths;
    static String connectionTypeLabel;
    static String productTypeLabel;
    static Class stringClass;
    static Class widgetClass;

    public DescriptionCountRow(LicenseGroup group) {
        // A null group is rejected, so every data row has a group to read.
        if ((this.group = group) == null) {
            throw new IllegalArgumentException("Constructing a TRDescriptionCount without a LicenseGroup");
        } else {
            this.group = group;
            // A count of -1 uses the shared unlimitedValue cell. Any other count, such as 25, gets
            // its own NumberCell(25).
            if (group.count == -1) {
                this.countValue = unlimitedValue;
            } else {
                this.countValue = new NumberCell(group.count);
            }
        }
    }

    /**
     * A placeholder row leaves group null. The getters below read the group, so they serve data
     * rows only.
     */
    private DescriptionCountRow(String placeholderText) {
        this.placeholder = true;
        this.placeholderText = placeholderText;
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

    public int getPooledCount() {
        return this.group.pooledInUse;
    }

    public long getSerialNumber() {
        return this.group.serialNumber;
    }

    public Object getValue(int column) {
        if (this.placeholder) {
            // A placeholder shows its message in column 0 and null in every other column.
            return column == 0 ? this.placeholderText : null;
        } else {
            switch(column) {
                case 0:
                    return this.group.name;
                case 1:
                    // licenseType 0 shows the product label and 1 shows the connection label. Any
                    // other value leaves the cell empty.
                    return this.group.licenseType == 0 ? productTypeLabel : (this.group.licenseType == 1 ? connectionTypeLabel : null);
                case 2:
                    return this.countValue;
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
        return "TRDescriptionCount";
    }

    /**
     * Passing true picks the NO_LICENSES_AVAILABLE message and false picks NO_DATA_LOADED.
     * resources must already be set by LicenseStatusBase.initialize.
     */
    public static DescriptionCountRow createPlaceholder(boolean usable) {
        String key = usable ? "NO_LICENSES_AVAILABLE" : "NO_DATA_LOADED";
        String label = resources.getResourceString(key);
        return new DescriptionCountRow(label);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof DescriptionCountRow)) {
            return false;
        } else {
            DescriptionCountRow other = (DescriptionCountRow)obj;
            // Data rows match on serial number alone. A placeholder matches no row, not even
            // itself.
            return !this.placeholder && !other.placeholder ? this.group.serialNumber == other.group.serialNumber : false;
        }
    }

    public static int[] getColumnWidths() {
        return columnWidths;
    }

    public static void loadHeadings() {
        for(int i = 0; i < HEADING_KEYS.length; ++i) {
            columnNames[i] = resources.getResourceString(HEADING_KEYS[i]);
        }

        connectionTypeLabel = resources.getResourceString("ConnectionType");
        productTypeLabel = resources.getResourceString("ProductType");
    }

    /**
     * A missing class is rethrown as NoClassDefFoundError, which is unchecked, so it can be thrown
     * from the static block.
     */
    static Class classFor(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static {
        // Each Class is looked up once and cached in stringClass or widgetClass, so both String
        // columns share one lookup. The array order must match the cases in getValue.
        columnClasses = new Class[]{stringClass == null ? (stringClass = classFor("java.lang.String")) : stringClass, stringClass == null ? (stringClass = classFor("java.lang.String")) : stringClass, widgetClass == null ? (widgetClass = classFor("com.pelvaro.ima.Ext.Widgets.table.NumberCell")) : widgetClass};
        columnWidths = new int[]{250, 100, 20};
    }
}
