/*
 * Table row for one license group in a server selection view, with five columns: a status icon,
 * the group name and three counts. The group passed to the constructor stays the row's main group
 * for every group getter, equality and the icon. A second group merged by addGroup can replace
 * some of the counts: the group with assigned licenses supplies the assigned count, and the other
 * supplies the pooled-in-use and assigned-in-use counts. initColumns must run before
 * getColumnNames returns filled headings, and createPlaceholder makes a message-only row that
 * matches nothing.
 */
package com.pelvaro.ima.Plugins.LicenseMgr.model;

import com.pelvaro.ima.Ext.LicenseSAL.LicenseGroup;

final public class SelectedServerRow extends LicenseStatusBase
{
	public SelectedServerRow(LicenseGroup group)
	{
		super();
		if (group == null)
			throw new IllegalArgumentException(
					"Constructing a TRServerSelected without a LicenseGroup");
		this.group = group;
		// A group with assigned licenses claims the first slot; otherwise it goes to the other
		// slot, so that addGroup can fill the first. All three counts are taken from this group
		// either way.
		if (group.assigned > 0)
			firstGroup = group;
		else
			otherGroup = group;
		assignedCount = new Integer(group.assigned);
		pooledCount = new Integer(group.pooledInUse);
		availableCount = new Integer(group.assignedInUse);
	}

	public void addGroup(LicenseGroup group)
	{
		// The first slot is empty only if the constructor's group had no assigned licenses.
		// Example: a row built from a group with assigned 0 and pooledInUse 3, then given one with
		// assigned 5, shows assigned 5 and pooled 3. A null group throws NullPointerException.
		if (firstGroup == null)
		{
			firstGroup = group;
			assignedCount = new Integer(group.assigned);
		}
		else
		{
			otherGroup = group;
			pooledCount = new Integer(group.pooledInUse);
			availableCount = new Integer(group.assignedInUse);
		}
	}

	private SelectedServerRow(String label)
	{
		super();
		placeholder = true;
		this.label = label;
	}

	/**
	 * The group getters read the constructor's group, never one added later. A placeholder has no
	 * group or counts, so these getters throw NullPointerException on it.
	 */
	public LicenseGroup getGroup()
	{
		return group;
	}

	public byte getType()
	{
		return group.type;
	}

	public String getName()
	{
		return group.name;
	}

	public long getSerialNumber()
	{
		return group.serialNumber;
	}

	public byte getFlags()
	{
		return group.flags;
	}

	public int getAssignedCount()
	{
		return assignedCount;
	}

	public int getCount()
	{
		return group.count;
	}

	/**
	 * Uses the assigned count, which addGroup may have replaced, against this group's assignable
	 * total: assignable 10 with 4 assigned gives 6.
	 */
	public int getAvailableCount()
	{
		int count;

		// a count of -1 marks an unlimited group
		if (group.count == -1)
			count = 0;
		else
			count = group.assignable - assignedCount.intValue();
		return count;
	}

	public Object getValue(int column)
	{
		Object value;

		// Column 0 holds the icon, so a placeholder puts its message in column 1, the description
		// column.
		if (placeholder)
			value = (column == 1 ? label : null);
		else
		{
			switch (column)
			{
			default:
				value = null;
				break;
			case 0:
				// The icon comes from the base class's status for the main group.
				value = getStatusItem(statusOfGroup(group));
				break;
			case 1:
				value = group.name;
				break;
			case 2:
				value = pooledCount;
				break;
			case 3:
				value = assignedCount;
				break;
			case 4:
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
		return "TRServerSelected";
	}

	public boolean equals(Object another)
	{
		boolean value;

		if (another instanceof SelectedServerRow)
		{
			SelectedServerRow other = (SelectedServerRow) another;
			// Placeholders never match. Other rows match on the main group's serial number alone.
			if (placeholder || other.placeholder)
				value = false;
			else
				value = (group.serialNumber == other.group.serialNumber);
		}
		else
			value = false;
		return value;
	}

	public static SelectedServerRow createPlaceholder(boolean isLicenseSet)
	{
		String keyName = (isLicenseSet ? "NO_LICENSES_AVAILABLE" : "NO_DATA_LOADED");
		String label = resources.getResourceString(keyName);
		return new SelectedServerRow(label);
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

	private com.pelvaro.ima.Ext.LicenseSAL.LicenseGroup firstGroup;
	private com.pelvaro.ima.Ext.LicenseSAL.LicenseGroup otherGroup;
	private com.pelvaro.ima.Ext.LicenseSAL.LicenseGroup group;

	private String label;
	private long serialNumber;
	private Integer pooledCount;
	private Integer assignedCount;
	private Integer availableCount;

	private static final Integer zero = new Integer(0);

	static String[] columnHeadingKeys =
	{ "IconHeading", "DescriptionHeading", "PooledInUseHeading", "AssignedHeading",
			"AssignedInUseHeading", };

	static String[] localizedColumnNames = new String[columnHeadingKeys.length];

	/**
	 * Each Class is loaded once and cached in rowClass, stringClass or integerClass, and the three
	 * count columns share one Integer class.
	 */
	static Class[] columnTypes =
	{ (SelectedServerRow.rowClass == null ? (SelectedServerRow.rowClass = loadClass("com.pelvaro.ima.Plugins.LicenseMgr.model.StatusIconCell"))
			: SelectedServerRow.rowClass),
			(SelectedServerRow.stringClass == null ? (SelectedServerRow.stringClass = loadClass("java.lang.String"))
					: SelectedServerRow.stringClass),
			(SelectedServerRow.integerClass == null ? (SelectedServerRow.integerClass = loadClass("java.lang.Integer"))
					: SelectedServerRow.integerClass),
			(SelectedServerRow.integerClass == null ? (SelectedServerRow.integerClass = loadClass("java.lang.Integer"))
					: SelectedServerRow.integerClass),
			(SelectedServerRow.integerClass == null ? (SelectedServerRow.integerClass = loadClass("java.lang.Integer"))
					: SelectedServerRow.integerClass), };

	static int[] columnWidths =
	{ 20, 250, 20, 20, 20, };

	static Class rowClass;
	static Class stringClass;
	static Class integerClass;
}
