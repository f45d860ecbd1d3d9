package com.pelvaro.ima.Ext.MFServerSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;

/**
 * This class represents a minimum amount of information
 * about a Windows session on a server.
 */
public class NtSessionMinimal
{
    /**
     * The protocol version in use for this message.
     */
    private short version;
    /**
     * The Windows station id of this session.
     */
    private int sessionId;
    /**
     * The state of this session.
     */
    private byte state;
    /**
     * The user name of the user of this session.
     */
    private String userName;
    /**
     * The domain name of the user of this session.
     */
    private String domainName;
    /**
     * The connect state of this session.
     */
    private byte connectState;
    /**
     * The name of the client for this session.
     */
    private String clientName;
    /**
     * The name of the Windows station of this session.
     */
    private String winStationName;
    /**
     * The logon time for this session.
     */
    private long logonTime;
    /**
     * The last activity time for this session.
     */
    private long lastActivity;

    /**
     * Construct an empty NtSessionMinimal object.
     */
    public NtSessionMinimal()
    {
        // All fields stay null or 0 until readFrom is called.
        super();
    }

    /**
     * Return the string representation of this object.
     *
     * @return This object as a string.
     */
    public String toString()
    {
	return "IMA_NtSession_Minimum";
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
	// The record starts with its own version byte, which replaces the field; the caller's version
	// argument is not used.
	this.version = (short)reader.readByte(); // read actual version of serialized object
	this.sessionId = reader.readInt();
	// state and connectState are separate bytes at different positions: state right after the id,
	// connectState after the domain name.
	this.state = reader.readByte();
	this.userName = reader.readString();
	this.domainName = reader.readString();
	this.connectState = reader.readByte();
	this.clientName = reader.readString();
	this.winStationName = reader.readString();
	// Both times are read as longs and come last, after the client and station names.
	this.logonTime = reader.readLong();
	this.lastActivity = reader.readLong();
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
     * Get the state of this session.
     *
     * @return The state of this session.
     */
    public byte getState()
    {
	return this.state;
    }

    public static final byte STATE_0 = 0;
    public static final byte STATE_1 = 1;
    public static final byte STATE_2 = 2;

    /**
     * Get the user name of the user of this session.
     *
     * @return The user name of the user of this session.
     */
    public String getUserName()
    {
	return this.userName;
    }

    /**
     * Get the domain name of the user of this session.
     *
     * @return The domain name of the user of this session.
     */
    public String getDomainName()
    {
	return this.domainName;
    }

    /**
     * Get the connect state of this session.
     *
     * @return The connect state of this session.
     */
    public byte getConnectState()
    {
	return this.connectState;
    }

    /**
     * Get the name of the client for this session.
     *
     * @return The name of the client for this session.
     */
    public String getClientName()
    {
	return this.clientName;
    }

    /**
     * Get the name of the Windows station of this session.
     *
     * @return The name of the Windows station of this session.
     */
    public String getWinStationName()
    {
	return this.winStationName;
    }

    /**
     * Get the logon time for this session.
     *
     * @return The logon time for this session.
     */
    public long getLogonTime()
    {
	return this.logonTime;
    }

    /**
     * Get the last activity time for this session.
     *
     * @return The last activity time for this session.
     */
    public long getLastActivity()
    {
	return this.lastActivity;
    }
}
