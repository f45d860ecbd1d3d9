/*
 * Shows one Package as a table row with four columns: name, format, version and platform label.
 * The column captions and widths are static and shared by every row; initColumns fills them once
 * and must run before getColumnCount, getColumnName or getColumnWidths return usable values.
 * notifyChanged asks the owning RowTable, when there is one, to redraw this row.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Widgets.table.RowTable;

public class FileTableRow extends PackageTableModelBase
{
	private static int					columnCount;
	private static String[]	columnNames;
	private static int[]				columnWidths;
	private Package file;
	/**
	 * When true, column 0 shows the package's folder display instead of its plain display.
	 */
	public boolean useLongName;
	private RowTable		table;

	public Package getFile()
	{
		return file;
	}

	public static void initColumns()
	{
		if (null == columnNames)
		{
			columnCount = 4;

			columnNames = new String[columnCount];
			columnNames[0] = AppServices.localize("NameColumnCaption");
			columnNames[1] = AppServices.localize("TypeColumnCaption");

			final String fileDateCaption = AppServices.localize("FileDateColumnCaption");
			columnNames[2] = "           " + fileDateCaption + "           "; // add padding so title is centered
			columnNames[3] = AppServices.localize("SupportPlatformColumnCaption");

			columnWidths  = new int[columnCount];

			columnWidths[0] = 100;
			columnWidths[1] = 40;
			columnWidths[2] = 130;
			columnWidths[3] = 130;
		}
	}

	public void notifyChanged()
	{
		if (table != null)
			table.updateRow(this);
	}

	public FileTableRow(RowTable table,
						Package file)
	{
		this.table    = table;
		this.file     = file;
		this.useLongName = false;
	}
	public FileTableRow(RowTable table,
			Package file, boolean longname)
{
this.table    = table;
this.file     = file;
this.useLongName = longname;
}
	public int getColumnCount()
	{
		return columnCount;
	}

	public Object getValueAt(int columnIndex)
	{
		Object result = null;

		if (null != file)
		{
			switch (columnIndex)
			{
				case 0: 
					if (useLongName)
						result = file.getFolderDisplay();
					else
						result = file.getDisplay(); 
					break;
				case 1:
					result = file.getFormatLabel();
					break;
				case 2:
					// The column captioned with the file date shows the package's getVersion
					// value.
					result = file.getVersion();
					break;
				case 3:
					result = file.getPlatformLabel();
					break;
			}
		}

		// A column index outside 0 to 3, a null file, or a getter that returns null all display as
		// an empty string.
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
