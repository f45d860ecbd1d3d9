/*
 * Table row showing one server's license usage: the server name, then three counts. The
 * constructor's usage record supplies the name and key used for display and equality. addUsage can
 * merge a second record that replaces some counts: the record with assigned licenses sets the
 * in-use count, and the other sets the total and available counts. initColumns fills the shared
 * headings, and createPlaceholder builds a row that shows only a message in the server column.
 */
package com.pelvaro.ima.Plugins.LicenseMgr.model;

import com.pelvaro.ima.Ext.LicenseSAL.ServerLicenseUsage;

final public class ServerUseRow extends LicenseStatusBase
{
	public ServerUseRow(ServerLicenseUsage usage)
	{
		super();
		if (usage == null)
			throw new IllegalArgumentException(
					"Constructing a TRServerUse without a LicenseUsageObject");
		this.usage = usage;
		// A record with assigned licenses takes the in-use slot, otherwise it takes the pooled
		// slot, leaving the other slot for addUsage. All three counts start from this record.
		if (usage.assigned > 0)
			inUseUsage = usage;
		else
			pooledUsage = usage;
		totalCount = new Integer(usage.pooledInUse);
		inUseCount = new Integer(usage.assigned);
		availableCount = new Integer(usage.assignedInUse);
	}

	public void addUsage(ServerLicenseUsage usage)
	{
		if (usage == null)
			throw new IllegalArgumentException(
					"Constructing a TRServerUse without a LicenseUsageObject");
		// The in-use slot is empty only when the constructor's record had nothing assigned.
		// Example: a row built from a record with assigned 0 and pooledInUse 7, then given one
		// with assigned 2, ends with total 7 and in-use 2. The name and key still come from the
		// first record.
		if (inUseUsage == null)
		{
			inUseUsage = usage;
			inUseCount = new Integer(usage.assigned);
		}
		else
		{
			pooledUsage = usage;
			totalCount = new Integer(usage.pooledInUse);
			availableCount = new Integer(usage.assignedInUse);
		}
	}

	private ServerUseRow(String label)
	{
		super();
		placeholder = true;
		this.label = label;
	}

	/**
	 * A placeholder has no usage record or counts, so these getters throw NullPointerException on
	 * it.
	 */
	public String getName()
	{
		return usage.serverName;
	}

	public long getKey()
	{
		return usage.key;
	}

	public int getInUseCount()
	{
		return inUseCount;
	}

	public Object getValue(int column)
	{
		Object value;

		if (placeholder)
			value = (column == 0 ? label : null);
		else
		{
			switch (column)
			{
			default:
				value = null;
				break;
			case 0:
				value = usage.serverName;
				break;
			case 1:
				value = totalCount;
				break;
			case 2:
				value = inUseCount;
				break;
			case 3:
				value = availableCount;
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
		return "TRServerUse";
	}

	public boolean equals(Object another)
	{
		boolean value;

		if (another instanceof ServerUseRow)
		{
			ServerUseRow other = (ServerUseRow) another;
			// Placeholders never match. Other rows need both the same key and the same server
			// name.
			if (placeholder || other.placeholder)
				value = false;
			else
				value = ((usage.key == other.usage.key) && usage.serverName.equals(other.usage.serverName));
		}
		else
			value = false;
		return value;
	}

	public static ServerUseRow createPlaceholder(boolean isLicenseSet)
	{
		// Unlike the other row types, a loaded but empty set reports that no servers are available
		// rather than no licenses.
		String keyName = (isLicenseSet ? "NO_SERVERS_AVAILABLE" : "NO_DATA_LOADED");
		String label = resources.getResourceString(keyName);
		return new ServerUseRow(label);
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

	private com.pelvaro.ima.Ext.LicenseSAL.ServerLicenseUsage pooledUsage;
	private com.pelvaro.ima.Ext.LicenseSAL.ServerLicenseUsage inUseUsage;
	private com.pelvaro.ima.Ext.LicenseSAL.ServerLicenseUsage usage;

	private String label;
	private Integer totalCount;
	private Integer inUseCount;
	private Integer availableCount;

	static String[] columnHeadingKeys =
	{ "ServerHeading", "PooledInUseHeading", "AssignedHeading", "AssignedInUseHeading", };

	static String[] localizedColumnNames = new String[columnHeadingKeys.length];

	/**
	 * Each Class is loaded once and cached, and the three count columns share integerClass.
	 */
	static Class[] columnTypes =
	{ (ServerUseRow.stringClass == null ? (ServerUseRow.stringClass = loadClass("java.lang.String")) : ServerUseRow.stringClass),
			(ServerUseRow.integerClass == null ? (ServerUseRow.integerClass = loadClass("java.lang.Integer"))
					: ServerUseRow.integerClass),
			(ServerUseRow.integerClass == null ? (ServerUseRow.integerClass = loadClass("java.lang.Integer"))
					: ServerUseRow.integerClass),
			(ServerUseRow.integerClass == null ? (ServerUseRow.integerClass = loadClass("java.lang.Integer"))
					: ServerUseRow.integerClass), };

	static int[] columnWidths =
	{ 173, 20, 20, 20, };

	static Class stringClass;
	static Class integerClass;
}
