package com.pelvaro.ima.Ext.MFServerSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import java.util.Vector;

/**
 * This class represents a list of IMA application sessions.
 */
public class AppSessions
{
    /**
     * The protocol version in use for this message.
     */
    private short version;
    /**
     * The list of sessions..
     */
    private Vector sessions;
    /**
     * The pagination position.
     */
    private int position;
	
    /**
     * Construct an empty AppSessions object.
     */
    public AppSessions()
    {
        super();
	sessions = new Vector();
	position = 0;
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
	// The version byte from the stream replaces the field, but the caller's version is the one
	// passed to each session below.
	this.version = (short)reader.readByte(); // read actual version of serialized object
	int count = reader.readInt();
	// This int lies between the count and the sessions and must still be consumed so the sessions
	// start at the right place.
	reader.readInt(); // value read and discarded
	// Clearing first makes a repeated read replace the list rather than add to it; a zero or
	// negative count leaves it empty.
	this.sessions.clear();
	for (int i = 0; i < count; i++)
	{
            NtSessionMinimal session= new NtSessionMinimal();
            session.readFrom(reader, version);
            this.sessions.add(session);
	}
    }

    /**
     * Get the session list.
     *
     * @return The session list.
     */
    public Vector getSessions()
    {
	return this.sessions;
    }

    /**
     * Get the pagination position.
     *
     * @return The pagination position.
     */
    public int getPosition()
    {
	return this.position;
    }

    /**
     * Change the pagination position.
     *
     * @param value The new pagination position.
     */
    public void setPosition(int value)
    {
	// readFrom never touches the position; only this setter changes it.
	this.position = value;
    }
	
    /**
     * Return the string representation of this object.
     *
     * @return This object as a string.
     */
    public String toString()
    {
	return "IMA_AdminToolAppSessions";
    }

    public static final int VALUE_0 = 0;
    public static final int VALUE_1 = 1;
    public static final int VALUE_2 = 2;
    public static final int VALUE_3 = 3;
    public static final int VALUE_4 = 4;
}
