package com.pelvaro.ima.Ext.MFServerSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;

/**
 * This class represents a Windows session for a server.
 */
public class SessionSummary
{
    /**
     * The type of this session.
     */
    private byte type;
    /**
     * A fixed signature value set on every read.
     */
    private int signature;
    /**
     * The Windows station id of this session.
     */
    private int sessionId;
    /**
     * The name of this session.
     */
    private String sessionName;
    /**
     * The state of this session.
     */
    private byte state;

    /**
     * Construct an empty SessionSummary object.
     */
    public SessionSummary()
    {
        super();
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
	// Only the session id, name and state byte come from the stream; there is no version byte, and
	// the version argument is unused.
	this.sessionId = reader.readInt();
	this.sessionName = reader.readString();
	this.state = reader.readByte();
	// Type and signature are not on the wire. Every read sets them to the same fixed values, so
	// before the first read getType and getSignature both return 0.
	this.type = 1;
	this.signature = -1412567293;
    }

    /**
     * Get the string representation of this object
     *
     * @return The text explaining this object.
     */
    public String toString()
    {
	// For session 1 named "Console" in state 0 this gives "SessionId = 1 SessionName = Console
	// State = 0".
	return "SessionId = " + this.sessionId + " SessionName = " + this.sessionName + " State = " + this.state;
    }

    /**
     * Get the type of this session.
     *
     * @return The type of this session.
     */
    public byte getType()
    {
	return this.type;
    }

    /**
     * Get the signature value of this session.
     *
     * @return The signature value of this session.
     */
    public int getSignature()
    {
	return this.signature;
    }

    /**
     * Get the Windows station id of this session.
     *
     * @return The Windows station id of this session.
     */
    public int getSessionId()
    {
	return this.sessionId;
    }

    /**
     * Get the name of this session.
     *
     * @return The name of this session.
     */
    public String getSessionName()
    {
	return this.sessionName;
    }

    /**
     * Get the state of this session.
     *
     * @return The state of this session.
     */
    public byte getState()
    {
	return this.state;
    }
}
