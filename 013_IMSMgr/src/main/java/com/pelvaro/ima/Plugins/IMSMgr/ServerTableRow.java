/*
 * Shows one job server as a table row: its name, and a status cell that pairs a colored icon with
 * the row's status text. The ServerEntry is taken from the JobServerData when the row is
 * constructed. The captions and widths are static and shared by all rows; initColumns sets them
 * once and must run before the column accessors are used.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import javax.swing.ImageIcon;

import com.pelvaro.ima.Ext.Framework.util.ImageLoader;
import com.pelvaro.ima.Ext.Widgets.table.IconCell;
import com.pelvaro.ima.Ext.Widgets.table.RowTable;

public class ServerTableRow extends PackageTableModelBase
{
	private static int					columnCount;
	private static String[]	columnNames;
	private static int[]				columnWidths;
	private ServerEntry server;
	private JobServerData		row;
	private RowTable table;

	public JobServerData getRow()
	{
		return row;
	}

	public static void initColumns()
	{
		if (null == columnNames)
		{
			columnCount = 2;

			columnNames = new String[columnCount];
			columnNames[0] = AppServices.localize("ServerColumnCaption");
			columnNames[1] = AppServices.localize("StatusColumnCaption");

			columnWidths  = new int[columnCount];

			columnWidths[0] = 80;
			columnWidths[1] = 120;
		}
	}

	public void notifyChanged()
	{
		table.updateRow(this);
	}

	public ServerTableRow(RowTable table, JobServerData row)
	{
		this.table	= table;
		this.row = row;
		// A null row leaves server null, and getValueAt then shows an empty string for every
		// column.
		if (this.row != null)
			this.server =this.row.getServerInfo ();
	}

	public int getColumnCount()
	{
		return columnCount;
	}

	public Object getValueAt(int columnIndex)
	{
		Object result = null;

		if (null != row && null != server)
		{
			switch (columnIndex)
			{
				case 0: result = server.getName (); break;
				case 1 :
				{
					ImageIcon icon;

					// Status 0 shows green, 1 shows red, 3 shows yellow, and 2 or any other value
					// shows gray; the cell text comes from getStatusText, not from the status
					// code.
					switch (row.getStatus ())
					{
						case 0:  icon = ImageLoader.loadIcon(AppServices.getPlugin(), "Resources/green.gif", "");  break;
						case 1:  icon = ImageLoader.loadIcon(AppServices.getPlugin(), "Resources/red.gif", "");  break;
						case 2: icon = ImageLoader.loadIcon(AppServices.getPlugin(), "Resources/gray.gif", "");   break;
						case 3:    icon = ImageLoader.loadIcon(AppServices.getPlugin(), "Resources/yellow.gif", "");   break;
						default : icon = ImageLoader.loadIcon(AppServices.getPlugin(), "Resources/gray.gif", "");   break;
					}
					
					result = new IconCell (icon, row.getStatusText ());
				}
				break;
			}

		}

		if (result == null)
		{
			result = "";
		}

		return result;
	}

	public static String[] getColumnNames()
	{
		return columnNames;
	}


	public String getColumnName(int columnIndex)
	{
		return (columnIndex >= 0 && columnIndex < columnNames.length) ? columnNames[columnIndex] : "";
	}

	public int[] getColumnWidths()
	{
		return columnWidths;
	}
}
