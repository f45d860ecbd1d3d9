/*
 * Shows one ScheduledJob as a table row with four columns: name, application name, status text and
 * formatted schedule times. The captions and widths are static and shared by all rows, and
 * initColumns fills them once. Before that runs, columnCount is 0 and getValueAt rejects every
 * index.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

public class JobsTableRow2 extends PackageTableModelBase
{
	private static int					columnCount;
	private static String[]	columnNames;
	private static int[]				columnWidths;
	private ScheduledJob row;

	public ScheduledJob getRow()
	{
		return row;
	}

	public static void initColumns()
	{
		if (null == columnNames)
		{
			columnCount = 4;

			columnNames = new String[columnCount];
			columnNames[0] = AppServices.localize("NameColumnCaption");
			columnNames[1] = AppServices.localize("PackageColumnCaption");
			columnNames[2] = AppServices.localize("StatusColumnCaption");
			columnNames[3] = AppServices.localize("ScheduleTimeColumnCaption");

			columnWidths  = new int[columnCount];

			columnWidths[0] = 130;
			columnWidths[1] = 100;
			columnWidths[2] = 80;
			columnWidths[3] = 130;
		}
	}

	public JobsTableRow2(ScheduledJob row)
	{
		this.row = row;
	}

	public int getColumnCount()
	{
		return columnCount;
	}

	public Object getValueAt(int columnIndex)
	{
		String result = null;

		// Once initColumns has run, only indexes 0 to 3 reach the switch; any other index is
		// logged when debug logging is on.
		if (columnIndex >= 0 && columnIndex < columnCount)
		{
			if (null != row)
			{
				switch (columnIndex)
				{
					case 0 : result = row.getName();            break;
					case 1 : result = row.getApplicationName(); break;
					case 2 : result = row.getStatusText();      break;
					case 3 : result = row.getFormattedTimes();  break;
				}
			}
		}
		else
		{
			if (DebugLog.debugEnabled)
			{
				DebugLog.log("JobsTableRow2::getColumnData - invalid column = " + columnIndex);
			}
		}

		// A bad index, a null job, or a getter that returns null all end up here. They are logged
		// when debugging is on and display as an empty string.
		if (result == null)
		{
			if (DebugLog.debugEnabled)
			{
				DebugLog.log("JobsTableRow2::getColumnData - invalid data for column " + columnIndex);
			}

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
