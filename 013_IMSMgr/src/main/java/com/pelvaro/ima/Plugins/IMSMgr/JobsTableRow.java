/*
 * Shows one ScheduledJob as a table row with its name, status text and formatted schedule times.
 * The static captions and widths are shared across rows and set once by initColumns. Until that
 * runs, columnCount stays 0, so getValueAt treats every index as invalid.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

public class JobsTableRow extends PackageTableModelBase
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
			columnCount = 3;

			columnNames = new String[columnCount];
			columnNames[0] = AppServices.localize("NameColumnCaption");
			columnNames[1] = AppServices.localize("StatusColumnCaption");
			columnNames[2] = AppServices.localize("ScheduleTimeColumnCaption");

			columnWidths  = new int[columnCount];

			columnWidths[0] = 130;
			columnWidths[1] = 80;
			columnWidths[2] = 130;
		}
	}

	public JobsTableRow(ScheduledJob row)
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

		// The range check uses the static columnCount and logs an out-of-range index when debug
		// logging is on.
		if (columnIndex >= 0 && columnIndex < columnCount)
		{
			if (null != row)
			{
				switch (columnIndex)
				{
					case 0 : result = row.getName();            break;
					case 1 : result = row.getStatusText();      break;
					case 2 : result = row.getFormattedTimes();  break;
				}
			}
		}
		else
		{
			if (DebugLog.debugEnabled)
			{
				DebugLog.log("JobsTableRow::getColumnData - invalid column = " + columnIndex);
			}
		}

		// Reached for a bad index, a null job, or a getter that returns null. A bad index is
		// logged twice, once above and once here, before it falls back to an empty string.
		if (result == null)
		{
			if (DebugLog.debugEnabled)
			{
				DebugLog.log("JobsTableRow::getColumnData - invalid data for column " + columnIndex);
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
