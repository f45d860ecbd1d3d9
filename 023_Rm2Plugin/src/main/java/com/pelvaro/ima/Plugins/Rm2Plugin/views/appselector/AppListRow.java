/*
 * Holds one application name as a table row, for a reflective table model with a single localized
 * column header.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.views.appselector;

import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

/** AppListRow used with Table Model. */
public class AppListRow extends ReflectiveTableModel 
{
    String appName;

    public AppListRow(String appName_)
    {
        appName = appName_;
    }

    public static String[] getColumnNames()
    {
        String[] columnArray = new String[1];
        columnArray[0] = RmPlugin.getString("APPLICATION_LIST_COL_HEADER");
        return columnArray;
    }

    /**
     * Ignores the column index and returns the name, since getColumnNames defines only one column.
     */
    public Object getValue(int column)
    {
        return appName;
    }
}
