package com.pelvaro.ima.Plugins.SettingsMgr.farmsettings;

import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;
import com.pelvaro.ima.Plugins.SettingsMgr.SettingsMgrPlugin;

/**
 * Table model for zones
 *
 */
public class ZoneTableModel extends ReflectiveTableModel {

    /**
     * Column names are shared by all instances and loaded on first use, by the constructor or by
     * getColumnNames.
     */
    private static String[] columnNames = null;

    private String zoneLabel = null;

    private String zoneDcLabel = null;

    public ZoneTableModel(String label, String preference) {
        /* initialize the column names array just when we need it for
           the first time */
        if (columnNames == null)
            initColumnNames();
        zoneLabel = label;
        zoneDcLabel = preference;
    }

    /* loads the localized column names */
    private static void initColumnNames() {
        columnNames = new String[2];
        columnNames[0] = SettingsMgrPlugin.getString("Zone_Label");
        columnNames[1] = SettingsMgrPlugin.getString("Zone_DC_Label");
    }

    /**
     * Column 0 is the zone label and column 1 the preference. Any other index yields an empty
     * string.
     */
    public Object getValue(int col)
    {
        switch(col) {
        case 0:
            return zoneLabel;
        case 1:
            return zoneDcLabel;
        default:
            return "";
        }
    }

    public int getColumnCount() {
        // This is always 2, the size of the array built in initColumnNames.
        return columnNames.length;
    }

    // Get the expected class of the elements in a column
    public Class getColumnClass(int col) {
        // Every column reports String. The Class object is looked up once and cached in a static
        // field.
        return stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass;
            }

    // Get the name of column, for display in column header.
    public String getColumnName(int col)
    {
        // Unlike getColumnValue, an index outside 0 to 1 throws ArrayIndexOutOfBoundsException.
        return columnNames[col];
    }
    
    
    public static String[] getColumnNames() {
        if(columnNames == null) {
            initColumnNames();
        }
        return columnNames;    
    }

    public static int[] getColumnWidths() {
        // A fresh array is returned each call, so callers may change it. There is one width per
        // column.
        int []columnWidths = new int[]{100, 100};
        return columnWidths;
    }
    
    static Class stringClass;

    static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            // The checked lookup failure is rethrown as an unchecked error.
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
