/*
 * Pairs a long timestamp with a display label and a separate priority. Ordering uses only the
 * timestamp, and toString returns the label.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

public class TimestampedItem
	implements Comparable
{
	// fields
	private String label;
	private long timestamp;

	public String getLabel() 
	{
		return label;
	}

	public long getTimestamp() 
	{
		return timestamp;
	}

    public TimestampedItem()
    {
        timestamp = 0;
        label = "";
    }

	public TimestampedItem(long timestamp, String label)
	{
		update(timestamp, label);
	}

	public void update(long timestamp, String label)
	{
		this.timestamp = timestamp;
		this.label = label;
	}

	// orders by timestamp; non-matching types compare as equal
	public int compareTo(Object obj)
	{
		// Comparing explicitly rather than subtracting keeps a long difference from being
		// truncated to int; for example, timestamps 5 and 9 give -1.
		int result;
		if (obj instanceof TimestampedItem)
		{
			long targetTS = ((TimestampedItem)obj).timestamp;
			if (timestamp < targetTS)
				result = -1;
			else if (timestamp == targetTS)
				result = 0;
			else
				result = 1;
		}
		else
			result = 0;
		return result;
	}
	
	public String toString()
	{
		return label;
	}

	/**
	 * Defaults to 2 and takes no part in compareTo or toString.
	 */
	private int priority = 2;

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}
}
