package com.pelvaro.ima.Ext.MFServerSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;

/**
 * A simple class to deal with a pair of integers.
 */
public class DoubleInteger
{
    /**
     * The first integer.
     */
    public int first;
    /**
     * The second integer.
     */
    public int second;

    /**
     * Write the two integers to the specified CommandBuffer.
     *
     * @param writer The CommandBuffer to write to.
     * @param version The protocol version to write at.
     */
    public void writeTo(CommandBuffer writer, short version)
    {
	// Below version 1 nothing is written. readFrom follows the same rule, so both sides must use
	// the same version to stay aligned.
	if (version >= 1)
	    {
		writer.writeInt(this.first);
		writer.writeInt(this.second);
	    }
    }

    /**
     * Read the contents of the object from the specified
     * ImaEvent at the specified protocol version.
     *
     * @param reader The ImaEvent to read from.
     * @param version The protocol version to read at.
     */
    public void readFrom(ImaEvent reader, short version)
    {
	// Below version 1 nothing is consumed, and both fields keep their previous values (0 on a new
	// object).
	if (version >= 1)
	    {
		this.first = reader.readInt();
		this.second = reader.readInt();
	    }
    }

    /**
     * Return the string representation of this object.
     *
     * @return This object as a string.
     */
    public String toString()
    {
	return "IMA_DoubleInteger";
    }
}
