package com.pelvaro.ima.Ext.LMS;

/**
 * The servers that share the load of an application or of the farm, one group each; it has no load
 * of its own.
 */
public class LoadCollection extends LoadItem
{
	public LoadCollection(String title)
	{
		this.name = title;
	}

	public void addGroup(LoadGroup group)
	{
		addMember(group);
	}

	public boolean isSummary()
	{
		return true;
	}
}
