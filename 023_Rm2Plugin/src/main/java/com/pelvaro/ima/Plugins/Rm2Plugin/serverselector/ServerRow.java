package com.pelvaro.ima.Plugins.Rm2Plugin.serverselector;

import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

/**
 * A one-column table row that holds a single server name.
 */
public class ServerRow extends ReflectiveTableModel
{
String server;

/**
 * Constructor
 * @param server - The String value for the row
 */
public ServerRow(String server)
{
	this.server = server;
}

/**
 * @return Value columns header
 */
public static String[] getColumnNames()
    {
        String[] columns = new String[1];
        // This one header matches the single value that getValue returns.
        columns[0] = RmPlugin.getString("SERVER_LIST_COL_HEADER");
        return columns;
    }

/**
 * @return String value for row, whatever the column
 */
public Object getValue(int column)
    {
        // There is only one column, so the column index is ignored.
        return server;
    }

}
