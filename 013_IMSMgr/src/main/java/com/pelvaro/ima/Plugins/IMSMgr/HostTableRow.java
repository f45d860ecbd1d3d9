/*
 * Shows one ServerEntry as a table row with three columns, taken from its widget, its caption and
 * its platform label. The captions and widths are static and shared by all rows; initColumns sets
 * them once and must run before the column accessors are used.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Widgets.table.RowTable;

public class HostTableRow extends PackageTableModelBase
{
	private static int					columnCount;
	private static String[]	columnNames;
	private static int[]				columnWidths;
	private ServerEntry server;
	private RowTable table;

	public ServerEntry getServer()
	{
		return server;
	}

	public static void initColumns()
	{
		if (null == columnNames)
		{
			columnCount = 3;

			columnNames = new String[columnCount];
			columnNames[0] = AppServices.localize("NameColumnCaption");
			columnNames[1] = AppServices.localize("TypeColumnCaption");
			columnNames[2] = AppServices.localize("PlatformColumnCaption");

			columnWidths  = new int[columnCount];

			columnWidths[0] = 100;
			columnWidths[1] = 80;
			columnWidths[2] = 80;
		}
	}

	public void notifyChanged()
	{
		// The table is not null-checked here, so a row created with a null table throws
		// NullPointerException.
		table.updateRow(this);
	}

	public HostTableRow(RowTable table,
						  ServerEntry server)
	{
		this.table    = table;
		this.server     = server;
	}

	public int getColumnCount()
	{
		return columnCount;
	}

	public Object getValueAt(int columnIndex)
	{
		Object result = null;

		if (null != server)
		{
			switch (columnIndex)
			{
				case 0: result = server.getWidget (); break;
				case 1 :  result = server.getCaption (); break;
				case 2 : result = server.getPlatformLabel(); break;
			}
		}

		// A column index outside 0 to 2, a null server, or a getter that returns null all display
		// as an empty string.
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
