/*
 * Table row listing a license group with its assigned count and how many licenses remain
 * assignable. Both column counts are fixed in the constructor from the group's assigned and
 * assignable fields, while getAvailableCount recomputes from the group on every call. initColumns
 * fills the headings, and createPlaceholder gives a row that shows only a message.
 */
package com.pelvaro.ima.Plugins.LicenseMgr.model;

import com.pelvaro.ima.Ext.LicenseSAL.LicenseGroup;

final public class WizardGroupRow extends LicenseStatusBase
{
	public WizardGroupRow(LicenseGroup group)
	{
		super();
		if (group == null)
			throw new IllegalArgumentException(
					"Constructing a TRWizardGroup without a LicenseGroup");
		this.group = group;
		assignedCount = new Integer(group.assigned);
		// Available is assignable minus assigned: 20 assignable with 8 assigned shows 12. It is
		// computed once here, whereas getAvailableCount reads the group fields each time.
		availableCount = new Integer(group.assignable - group.assigned);
	}

	private WizardGroupRow(String label)
	{
		super();
		placeholder = true;
		this.label = label;
	}

	/**
	 * A placeholder has no group, so these getters throw NullPointerException on it.
	 */
	public String getName()
	{
		return group.name;
	}

	/**
	 * The group serial number serves as the row's key.
	 */
	public long getKey()
	{
		return group.serialNumber;
	}

	public int getAvailableCount()
	{
		return group.assignable - group.assigned;
	}

	public Object getValue(int column)
	{
		Object value;

		// A placeholder shows its message in column 0, the description column, and leaves the
		// counts blank.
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
				value = group.name;
				break;
			case 1:
				value = assignedCount;
				break;
			case 2:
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
		return "TRWizardGroup";
	}

	public static WizardGroupRow createPlaceholder(boolean isLicenseSet)
	{
		String keyName = (isLicenseSet ? "NO_ASSIGNABLE_LICENSES" : "NO_DATA_LOADED");
		String label = resources.getResourceString(keyName);
		return new WizardGroupRow(label);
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

	private com.pelvaro.ima.Ext.LicenseSAL.LicenseGroup group;
	private String label;
	private Integer assignedCount;
	private Integer availableCount;

	static String[] columnHeadingKeys =
	{ "DescriptionHeading", "AssignedHeading", "AvailableForAssignmentHeading", };

	static String[] localizedColumnNames = new String[columnHeadingKeys.length];

	/**
	 * Each Class is loaded once and cached, and both count columns share integerClass.
	 */
	static Class[] columnTypes =
	{ (WizardGroupRow.stringClass == null ? (WizardGroupRow.stringClass = loadClass("java.lang.String")) : WizardGroupRow.stringClass),
			(WizardGroupRow.integerClass == null ? (WizardGroupRow.integerClass = loadClass("java.lang.Integer"))
					: WizardGroupRow.integerClass),
			(WizardGroupRow.integerClass == null ? (WizardGroupRow.integerClass = loadClass("java.lang.Integer"))
					: WizardGroupRow.integerClass), };

	static int[] columnWidths =
	{ 250, 20, 20, };

	static Class stringClass;
	static Class integerClass;
}
