/*
 * Maps one ServerEntry to a four-column table row; the column names come in the same order as
 * getValue's indexes.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.lbserverview;

import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

/**
 * Row data for the server light board table
 */
public class ServerLightBoardRowModel
    extends com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel {

    ServerEntry row;

    public ServerLightBoardRowModel(ServerEntry row)
      {
	this.row = row;
      }

    public static String[] getColumnNames() {
        return new String[] {
            RmPlugin.getString("RM_SERVER_LB_STATUS_COL"),
            RmPlugin.getString("RM_SERVER_LB_OBJECT_COL"),
            RmPlugin.getString("RM_SERVER_LB_COUNTER_COL"),
            RmPlugin.getString("RM_SERVER_LB_INSTANCE_COL")
        };
    }

    public Object getValue(int columnIndex) {
        switch (columnIndex) {

        case 0: {
           // Column 0 hands back the entry itself, so the status column receives the whole object
           // rather than a string.
           return row;
        }
        case 1: {
            return row.getName();
        }
        case 2: {
            return row.getHost();
        }
        case 3: {
            return row.getDescription();
        }
        }
        // Any index outside 0 to 3 yields an empty string rather than an error.
        return "";
    }
}
