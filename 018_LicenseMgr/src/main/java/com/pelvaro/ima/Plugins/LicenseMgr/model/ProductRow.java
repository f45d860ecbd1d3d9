/*
 * Table row for one product code, with three columns: a named cell, a count and a status cell. The
 * static initColumns must run first, because it fills the localized headings and builds the three
 * shared cells that the constructor hands out for codes 80, 256 and 336. setCount and setStatus
 * update the last two columns, and getValue and getColumnClass expose the values by column index 0
 * to 2. createPlaceholder yields a row that shows only a message in column 0 and is unequal to
 * every row.
 */
package com.pelvaro.ima.Plugins.LicenseMgr.model;

import com.pelvaro.ima.Ext.Widgets.table.NumberCell;

final public class ProductRow extends LicenseStatusBase
{
	private int productCode;
	private NumberCell cell;
	private Integer count;
	private NumberCell status;

	/**
	 * Codes 80, 256 and 336 reuse the shared cells built by initColumns, so that method must run
	 * before such a row is made or the cell is null. Any other code gets a new cell labelled from
	 * the IDS_MF_UNK format with the code filled in. Count and status start as the base class's
	 * shared zero values.
	 */
	public ProductRow(int code)
	{
		super();
		productCode = code;
		switch (code)
		{
		default:
		{
			String name = resources.getFormattedString("IDS_MF_UNK", code);
			cell = new NumberCell(code, name, 2);
		}
			break;
		case 80:
			cell = standardCell;
			break;
		case 256:
			cell = advancedCell;
			break;
		case 336:
			cell = enterpriseCell;
			break;
		}
		count = zeroBoxed;
		status = zeroCount;
	}

	private ProductRow(String label)
	{
		super();
		placeholder = true;
		cell = new NumberCell(0, label, 2);
	}

	public int getProductCode()
	{
		return productCode;
	}

	public void setCount(int count)
	{
		// Zero reuses the shared boxed value instead of allocating a new Integer each time.
		this.count = (count == 0 ? zeroBoxed : new Integer(count));
	}

	public void setStatus(int status)
	{
		// 0 and -1 map to shared base-class cells; any other value, for example 5, gets a fresh
		// NumberCell(5).
		if (status == 0)
			this.status = zeroCount;
		else if (status == -1)
			this.status = unlimitedValue;
		else
			this.status = new NumberCell(status);
	}

	public Object getValue(int column)
	{
		Object value;

		// A placeholder has no product code, so it shows its message in column 0 and leaves the
		// other columns blank.
		if (placeholder)
			value = (column == 0 ? cell : null);
		else
		{
			switch (column)
			{
			default:
				value = null;
				break;
			case 0:
				value = cell;
				break;
			case 1:
				value = count;
				break;
			case 2:
				value = status;
				break;
			}
		}
		return value;
	}

	public Class getColumnClass(int column)
	{
		// Column must be 0 to 2; any other index throws ArrayIndexOutOfBoundsException.
		return columnTypes[column];
	}

	public static String[] getColumnNames()
	{
		return localizedColumnNames;
	}

	public String toString()
	{
		return "TRNileXP";
	}

	public boolean equals(Object another)
	{
		boolean value;

		if (another instanceof ProductRow)
		{
			ProductRow other = (ProductRow) another;
			// A placeholder is unequal to every row, even itself. Other rows match by product code
			// alone, so two rows for code 256 are equal whatever their counts.
			if (placeholder || other.placeholder)
				value = false;
			else
				value = (productCode == other.productCode);
		}
		else
			value = false;
		return value;
	}

	public static ProductRow createPlaceholder(boolean isLicenseSet)
	{
		String keyName = (isLicenseSet ? "NO_LICENSES_AVAILABLE" : "NO_DATA_LOADED");
		String label = resources.getResourceString(keyName);
		return new ProductRow(label);
	}

	public static int[] getColumnWidths()
	{
		return columnWidths;
	}

	public static void initColumns()
	{
		for (int column = 0; column < columnHeadingKeys.length; ++column)
			localizedColumnNames[column] = resources.getResourceString(columnHeadingKeys[column]);
		advancedCell = new NumberCell(256,
				resources.getResourceString("IDS_MF_XPA"), 2);
		enterpriseCell = new NumberCell(336,
				resources.getResourceString("IDS_MF_XPE"), 2);
		standardCell = new NumberCell(80,
				resources.getResourceString("IDS_MF_XPS"), 2);
	}

	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			// Turns the checked lookup failure into an Error so it can escape the static
			// initializer of columnTypes.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	static String[] columnHeadingKeys =
	{ "XPTypeHeading", "ServerCountHeading", "ConnectionCountHeading", };

	static String[] localizedColumnNames = new String[columnHeadingKeys.length];

	/**
	 * Each Class is loaded once and cached in cellClass or integerClass, and the third entry
	 * reuses the NumberCell class already loaded for the first.
	 */
	static Class[] columnTypes =
	{ (ProductRow.cellClass == null ? (ProductRow.cellClass = loadClass("com.pelvaro.ima.Ext.Widgets.table.NumberCell"))
			: ProductRow.cellClass),
			(ProductRow.integerClass == null ? (ProductRow.integerClass = loadClass("java.lang.Integer"))
					: ProductRow.integerClass),
			(ProductRow.cellClass == null ? (ProductRow.cellClass = loadClass("com.pelvaro.ima.Ext.Widgets.table.NumberCell"))
					: ProductRow.cellClass), };

	static int[] columnWidths =
	{ 250, 20, 20 };

	static NumberCell advancedCell;
	static NumberCell enterpriseCell;
	static NumberCell standardCell;

	static Class cellClass;
	static Class integerClass;
}
