package com.pelvaro.ima.Plugins.Rm2Plugin.j.e.servergroup;

import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.table.DataRow;

/**
 * Table row model that exposes the counters of a summary row
 * to the view.
 */

public class SummaryTableModel extends ReflectiveTableModel {

    /**
     * Row whose fields are shown as the columns; it is not copied.
     */
    DataRow summary;


    public SummaryTableModel(DataRow inSummary) {
        summary = inSummary;
    }

    /**
     * Return column names.
     */
    public static String[] getColumnNames() {

        // Nine names, one per getValueAt column from 0 to 8. The counter columns keep empty names.
        return new String[]{RmPlugin.getString("RM_SUMMARY_LB_OVERALL_STATUS"),
                            RmPlugin.getString("RM_SUMMARY_LB_SERVERS_COL"),
                            "","", "","",
                            "",
                            RmPlugin.getString("RM_SUMMARY_LB_NO_COUNTERS_MONITORED"),
                            ""
                            };
    }


    /**
     *   Returns the field values for the specified column (indexed from 0) in row
     */
    public Object getValue(int col) {


        switch (col) {
            // Column 0 returns the row itself, not text.
            case 0: return summary;
            case 1: return summary.label;
            case 2: return summary.description;
            case 3: return summary.location;
            case 4: return summary.owner;
            case 5: return summary.status;
            case 6: return summary.kind;
            case 7: return summary.size;
            case 8: return summary.date;
            // The storing counter is not shown here, and any column past 8 gives "".
            default: return "";

        }
    }


}
