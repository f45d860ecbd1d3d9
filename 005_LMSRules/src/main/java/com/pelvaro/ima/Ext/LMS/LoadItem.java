package com.pelvaro.ima.Ext.LMS;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;

import java.util.Enumeration;
import java.util.Vector;

/**
 * An object whose load the load monitor shows: a server's group, an evaluator, a collection of
 * groups or one rule. Loads are in hundredths of a percent (10000 is full load); -1 marks a sample
 * that brought no reading. Every value set is kept in the history, from which the monitor takes
 * its statistics, and in the samples, the last MAX_SAMPLES values that its graph draws.
 */
public abstract class LoadItem
{
	/** The number of samples the graph shows. */
	public static final int MAX_SAMPLES = 100;

	protected String name;
	protected HexId handle;
	/** The members shown below this item, in order. */
	protected Vector members = new Vector();

	private int value = -1;
	private int status = 0;
	private int sampleCount = 0;
	private Vector history = new Vector();
	private Vector samples = new Vector();

	public String getName()
	{
		return name;
	}

	public HexId getHandle()
	{
		return handle;
	}

	/** The latest load, -1 before the first reading. */
	public int getValue()
	{
		return value;
	}

	/** Takes a new sample: the current load, added to the history and the samples. */
	public void setValue(int value)
	{
		this.value = value;
		history.addElement(new Integer(value));
		samples.addElement(new Integer(value));
		if (samples.size() > MAX_SAMPLES)
			samples.removeElementAt(0);
		sampleCount++;
	}

	/** Every value since the monitor started or was cleared. */
	public Vector getHistory()
	{
		return history;
	}

	/** The last MAX_SAMPLES values, oldest first. */
	public Vector getSamples()
	{
		return samples;
	}

	/** The number of samples taken since the monitor started or was cleared. */
	public int getSampleCount()
	{
		return sampleCount;
	}

	public int getMaxSamples()
	{
		return MAX_SAMPLES;
	}

	public void clearHistory()
	{
		history.removeAllElements();
		samples.removeAllElements();
		sampleCount = 0;
	}

	/** True once a sample brought a reading; -1 (no reading) stops it. */
	public boolean isRunning()
	{
		return value >= 0;
	}

	/** True for an item that only sums up its members and has no detail of its own. */
	public boolean isSummary()
	{
		return false;
	}

	/** False once the item is marked inactive (a negative status). */
	public boolean isActive()
	{
		return status >= 0;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public boolean hasChildren()
	{
		return !members.isEmpty();
	}

	public Enumeration children()
	{
		return members.elements();
	}

	/** The members, which for a collection are its evaluators' groups. */
	public Vector getEvaluators()
	{
		return members;
	}

	/** The member with this handle, or null. */
	public LoadItem findChild(HexId id)
	{
		for (Enumeration e = members.elements(); e.hasMoreElements(); )
		{
			LoadItem member = (LoadItem) e.nextElement();
			if (member.getHandle() != null && member.getHandle().equals(id))
				return member;
		}
		return null;
	}

	/** The member at this position (0 for the first), or null. */
	public LoadItem findChildBySequence(int sequence)
	{
		if (sequence < 0 || sequence >= members.size())
			return null;
		return (LoadItem) members.elementAt(sequence);
	}

	public void addMember(LoadItem member)
	{
		members.addElement(member);
	}
}
