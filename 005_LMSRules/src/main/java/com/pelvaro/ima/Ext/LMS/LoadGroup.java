package com.pelvaro.ima.Ext.LMS;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;

/**
 * A server (its handle has type 12) and the rules of the evaluator that measures its load, or, in
 * a collection, one server with its status text as label.
 */
public class LoadGroup extends LoadEvaluator
{
	/** Asks a sample for the values of the members as well as the group's own. */
	public static final int DATA_WITH_MEMBERS = 1;

	private int number;
	private boolean available = true;
	private HexId evaluatorHandle;

	public LoadGroup(HexId handle, String title)
	{
		this.handle = handle;
		this.name = title;
	}

	/** The group's number: its id in the server's load reply, its server count in a collection. */
	public void setNumber(int number)
	{
		this.number = number;
	}

	public int getDataType()
	{
		return DATA_WITH_MEMBERS;
	}

	/** The evaluator the rules come from; the load reply does not name it, so null. */
	public HexId getEvaluatorHandle()
	{
		return evaluatorHandle;
	}

	public void setAvailable(boolean available)
	{
		this.available = available;
	}

	public boolean isRunning()
	{
		return available && super.isRunning();
	}

	public void setStatusText(String text)
	{
		label = text;
	}
}
