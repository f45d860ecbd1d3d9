/*
 * Table row for one subnet's pooled license usage: the subnet as dotted text with a prefix length,
 * then the used, free and total counts. The constructor derives every value once from a
 * LicenseUsage, taking the address from getAvailable and the prefix width from getLicenseType.
 * Rows compare by that subnet text, and a placeholder keeps its message in the same field.
 * initColumns must run before getColumnNames returns filled headings.
 */
package com.pelvaro.ima.Plugins.LicenseMgr.model;

import com.pelvaro.ima.Ext.MFServerSAL.LicenseUsage;

final public class SubnetRow extends LicenseStatusBase
{
	public SubnetRow(LicenseUsage usage)
	{
		super();
		if (usage == null)
			throw new IllegalArgumentException(
					"Constructing a TRSubnet without a Interoperability_LicenseUsage");
		usedCount = new Integer(usage.getInUse());
		// Free is the maximum minus the in-use count: a maximum of 50 with 12 in use gives 38.
		freeCount = new Integer(usage.getMaxCount() - usage.getInUse());
		totalCount = new Integer(usage.getMaxCount());
		int address = usage.getAvailable();
		byte width = usage.getLicenseType();
		// dotted address, lowest byte first, followed by the prefix length
		StringBuffer sb = new StringBuffer(32);
		sb.append(Integer.toString(address & 255));
		sb.append('.');
		sb.append(address >>> 8 & 255);
		sb.append('.');
		sb.append(address >>> 16 & 255);
		sb.append('.');
		sb.append(address >>> 24);
		sb.append('/');
		sb.append(width);
		subnet = sb.toString();
	}

	private SubnetRow(String label)
	{
		super();
		placeholder = true;
		// The label shares the subnet field, so it shows in column 0 and also drives equals.
		subnet = label;
	}

	public Object getValue(int column)
	{
		Object value;

		if (placeholder)
			value = (column == 0 ? subnet : null);
		else
		{
			switch (column)
			{
			default:
				value = null;
				break;
			case 0:
				value = subnet;
				break;
			case 1:
				value = usedCount;
				break;
			case 2:
				value = freeCount;
				break;
			case 3:
				value = totalCount;
				break;
			}
		}
		return value;
	}

	public Class getColumnClass(int column)
	{
		return columnTypes[column];
	}

	public static String[] getColumnNames()
	{
		return localizedColumnNames;
	}

	public String toString()
	{
		return "TRSubnet";
	}

	public boolean equals(Object another)
	{
		boolean value;

		if (another instanceof SubnetRow)
		{
			SubnetRow other = (SubnetRow) another;
			// Unlike the other row types, placeholders are not excluded: two placeholders with the
			// same message are equal, and a placeholder differs from a real row only by its text.
			value = subnet.equals(other.subnet);
		}
		else
			value = false;
		return value;
	}

	public static SubnetRow createPlaceholder(boolean isLicenseSet)
	{
		String keyName = (isLicenseSet ? "NO_LICENSES_AVAILABLE" : "NO_DATA_LOADED");
		String label = resources.getResourceString(keyName);
		return new SubnetRow(label);
	}

	public static int[] getColumnWidths()
	{
		return columnWidths;
	}

	public static void initColumns()
	{
		for (int column = 0; column < columnHeadingKeys.length; ++column)
			localizedColumnNames[column] = resources.getResourceString(columnHeadingKeys[column]);
	}

	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	private String subnet;

	private Integer usedCount;
	private Integer freeCount;
	private Integer totalCount;

	static String[] columnHeadingKeys =
	{ "SubnetHeading", "PooledInUseHeading", "PooledAvailableHeading", "PooledHeading", };
	
	static String[] localizedColumnNames = new String[columnHeadingKeys.length];

	/**
	 * Each Class is loaded once and cached, and columns 1 to 3 share integerClass.
	 */
	static Class[] columnTypes =
	{ (SubnetRow.stringClass == null ? (SubnetRow.stringClass = loadClass("java.lang.String")) : SubnetRow.stringClass),
			(SubnetRow.integerClass == null ? (SubnetRow.integerClass = loadClass("java.lang.Integer"))
					: SubnetRow.integerClass),
			(SubnetRow.integerClass == null ? (SubnetRow.integerClass = loadClass("java.lang.Integer"))
					: SubnetRow.integerClass),
			(SubnetRow.integerClass == null ? (SubnetRow.integerClass = loadClass("java.lang.Integer"))
					: SubnetRow.integerClass), };

	static int[] columnWidths =
	{ 250, 20, 20, 20, };

	static Class stringClass;
	static Class integerClass;
}
