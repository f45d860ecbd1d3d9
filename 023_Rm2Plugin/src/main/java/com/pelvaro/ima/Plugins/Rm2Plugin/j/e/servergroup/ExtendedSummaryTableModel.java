/*
 * Adapts one DataRow to ten table columns. Column 0 returns the row itself and column 1 its label.
 * Columns 2 to 9 return the counter strings that ServerGroupDocument stores in the description,
 * location, owner, status, kind, size, date and comment fields. getColumnNames gives one header
 * for each of those ten columns.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.j.e.servergroup;

import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.table.DataRow;

/**
 * Table row model that exposes all counters of a summary row,
 * including the data storing column, to the view.
 */

public class ExtendedSummaryTableModel extends ReflectiveTableModel {

    /**
     * The same object the document updates, so counter changes appear on the next read without
     * building a new model.
     */
    DataRow summary;


    public ExtendedSummaryTableModel(DataRow inSummary) {
        summary = inSummary;
    }

    /**
     * Return column names.
     */
    public static String[] getColumnNames() {

        return new String[]{RmPlugin.getString("RM_SUMMARY_LB_OVERALL_STATUS"),
                            RmPlugin.getString("RM_SUMMARY_LB_SERVERS_COL"),
                            RmPlugin.getString("LB_ERROR"),RmPlugin.getString("LB_WARNING"), RmPlugin.getString("LB_NOT_CONFIGURED"),RmPlugin.getString("LB_IDLE"),
                            RmPlugin.getString("LB_UNKNOWN"),
                            RmPlugin.getString("RM_SUMMARY_LB_NO_COUNTERS_MONITORED"),
                            RmPlugin.getString("LB_OK"),
                            RmPlugin.getString("RM_SUMMARY_LB_NO_COUNTERS_STORING_DATA")
                            };
    }


    /**
     *   Returns the field values for the specified column (indexed from 0) in row
     */
    public Object getValue(int col) {


        // Indexes outside 0 to 9 return an empty string instead of failing.
        switch (col) {
            case 0: return summary;
            case 1: return summary.label;
            case 2: return summary.description;
            case 3: return summary.location;
            case 4: return summary.owner;
            case 5: return summary.status;
            case 6: return summary.kind;
            case 7: return summary.size;
            case 8: return summary.date;
            case 9: return summary.comment;
            default: return "";

        }
    }


}
