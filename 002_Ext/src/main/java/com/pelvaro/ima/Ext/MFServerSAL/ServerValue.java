package com.pelvaro.ima.Ext.MFServerSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;

/**
 * This class represents a server value together with its text.
 */
public final class ServerValue
{
    /**
     * The value of this entry.
     */
    private HexId value;
    /**
     * The value text.
     */
    private String text;

    /**
     * Construct an empty ServerValue object.
     */
    public ServerValue()
    {
        super();
        // These defaults mean both getters return non-null values even before a read.
        this.value = new HexId(0L);
        this.text = "";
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
	// A reference followed by its text. The version argument is unused.
	this.value = reader.readBoValue();
	this.text = reader.readString();
    }

    /**
     * Get the value text.
     *
     * @return String The value text.
     */
    public String getText()
    {
	return this.text;
    }

    /**
     * Get the value of this entry.
     *
     * @return HexId The value of this entry.
     */
    public HexId getValue()
    {
	return this.value;
    }

    /**
     * Returns a string representation of this object.
     *
     * @return This object as a string.
     */
    public String toString()
    {
	// Only the text is returned, so a list of values shows their text and not the reference.
	return this.text;
    }
	
}
