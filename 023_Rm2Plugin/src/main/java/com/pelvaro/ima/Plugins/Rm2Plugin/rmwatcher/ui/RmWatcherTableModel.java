/*
 * Table row model that shows one board item in three columns: the item itself as status, its name,
 * and its description. The column headings are resolved once, when the class loads.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.rmwatcher.ui;

import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

public class RmWatcherTableModel extends ReflectiveTableModel
{
	private static final String[] columnNames = {
			RmPlugin.getString("RMWATCHER_COL_STATUS"),
			RmPlugin.getString("RMWATCHER_COL_OBJECT"),
			RmPlugin.getString("RMWATCHER_COL_TYPE")
	};

	BoardItem event;

	public RmWatcherTableModel(BoardItem event)
	{
		this.event = event;
	}

	public static String[] getColumnNames()
	{
		return columnNames;
	}

	public Object getValue(int col)
	{
		switch(col)
		{
			case 0:
				return event;
			case 1:
				return event.getName();
			case 2:
				return event.getDescription();
		}
		// Any column outside 0 to 2 yields an empty string.
		return "";
	}
}
