/*
 * Table row adapter for one ApplicationStatus, providing the status column and the name column of
 * the application board.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.application.lightboard;

import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

/** 
 * The row data for this model represents the status of a single alerted item.
 *
 */
public class ApplicationStatusRowModel
        extends ReflectiveTableModel
{

    ApplicationStatus status;

    public ApplicationStatusRowModel(ApplicationStatus status)
    {
        this.status = status;
    }

    public static String[] getColumnNames()
    {
        return new String[] {RmPlugin.getString("RM_APP_LB_COUNTER_STATUS_COL"),
                RmPlugin.getString("RM_APP_LB_COUNTER_COL")
        };
    }

    public Object getValue(int col)
    {
        // Column 0 returns the status object itself rather than a string, and column 1 returns its
        // name; any other index gives an empty string.
        switch (col) {

        case 0:
            return status;
            
        case 1:
            return status.getName();
        }

        return "";
    }

}
