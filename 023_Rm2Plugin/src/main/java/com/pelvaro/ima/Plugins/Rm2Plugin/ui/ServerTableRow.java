/*
 * Maps one server's host id, schema version and timestamp onto four table columns. The display
 * name is resolved from the server cache when the row is built.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;
import com.pelvaro.ima.Plugins.Rm2Plugin.servercache.RmServerCache;

/**
 * Holds one row of the table listing servers with their schema version.
 */
public class ServerTableRow extends ReflectiveTableModel {

    /**
     * Leaves all fields at their defaults: a null name and timestamp, and zero for the numbers.
     */
    public ServerTableRow() {
    }

    public ServerTableRow(int hostId, int schemaVersion, String timeStamp) {
        this.hostId = hostId;
        this.schemaVersion = schemaVersion;
        this.timeStamp = timeStamp;
        this.serverName = RmServerCache.getNameById(hostId);
    }

    public static String[] getColumnNames() {
        return new String[] { "Server Name", "Host Id", "Schema Version", "Time Stamp" };
    }

    // value shown in the given column
    public Object getValue(int column) {
        // Column indexes follow the order of getColumnNames, and numbers are returned boxed. Any
        // other index yields an empty string rather than an error.
        switch (column) {
        case 0:
            return serverName;
        case 1:
            return new Integer(hostId);
        case 2:
            return new Integer(schemaVersion);
        case 3:
            return timeStamp;
        }

        return "";
    }

    String serverName;

    int hostId;

    int schemaVersion;

    String timeStamp;
}
