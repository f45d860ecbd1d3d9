/*
 * Shows either a single Package or a SelectedPackageGroup as a table row under the same four
 * columns: name, format, date and platform. The constructor used sets isFileEntry, which decides
 * the row's kind, and getValueAt calls the matching getters. The captions and widths are static
 * and shared by all rows; initColumns fills them once and must run before the column accessors.
 * notifyChanged asks the owning RowTable, when there is one, to redraw this row.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Widgets.table.RowTable;

public class PackageFileTableRow extends PackageTableModelBase
{
	private static int					columnCount;
	private static String[]	columnNames;
	private static int[]				columnWidths;
	private Package file;
	private SelectedPackageGroup packageInfo;
	private RowTable		table;
	/**
	 * True after the Package constructor and false after the group constructor; it decides whether
	 * file or packageInfo is read.
	 */
	private boolean isFileEntry;
	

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

	public PackageFileTableRow(RowTable table,
						Package file)
	{
		this.table    = table;
		this.file     = file;
		isFileEntry = true;
	}
	public PackageFileTableRow(RowTable table,
			SelectedPackageGroup pacgrp)
	{
	this.table    = table;
	this.packageInfo = pacgrp;
	isFileEntry = false;
	}
	public int getColumnCount()
	{
		return columnCount;
	}

	public Object getValueAt(int columnIndex)
	{
		Object result = null;

		if (null != file || null != packageInfo)
		{
			switch (columnIndex)
			{
				case 0: 
					result = isFileEntry ? file.getDisplay() : packageInfo.getDisplay(); 
					break;
				case 1:
					result = isFileEntry ? file.getFormatLabel() : packageInfo.getFormatString();
					break;
				case 2:
					// Group rows have no date or platform, so columns 2 and 3 show empty strings
					// for them.
					result = isFileEntry ? file.getVersion() : null;
					break;
				case 3:
					result = isFileEntry ?  file.getPlatformLabel() : "";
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
