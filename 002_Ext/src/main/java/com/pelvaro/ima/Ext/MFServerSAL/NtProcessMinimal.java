package com.pelvaro.ima.Ext.MFServerSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;

/**
 * This class represents a minimum amount of information
 * about a process running in a session.
 */
public class NtProcessMinimal
{
    /**
     * The protocol version in use for this message.
     */
    private short version;
    /**
     * The process id of this process.
     */
    private Integer processId;
    /**
     * The image name of this process.
     */
    private String imageName;
    /**
     * The Windows station id for this application session.
     */
    private int sessionId;
    /**
     * The domain name of the user of this process.
     */
    private String domainName;
    /**
     * The user name of the user of this process.
     */
    private String userName;

    /**
     * Construct an empty NtProcessMinimal object.
     */
    public NtProcessMinimal()
    {
        super();
    }
	
    /**
     * Return the string representation of this object.
     *
     * @return This object as a string.
     */
    public String toString()
    {
	// Only the domain name is included; before a read this prints "IMA_NtProcess_Minimum: null ".
	return "IMA_NtProcess_Minimum: " + this.domainName + " ";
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
	// Unlike NtProcess, this record starts with its own version byte, which replaces the field;
	// the caller's version is not used.
	this.version = (short)reader.readByte(); // read actual version of serialized object
	// The process id is kept boxed, so getProcessId returns null before the first read.
	this.processId = new Integer(reader.readInt());
	this.imageName = reader.readString();
	// The session id comes between the image name and the domain name.
	this.sessionId = reader.readInt();
	this.domainName = reader.readString();
	this.userName = reader.readString();
    }

    /**
     * Get the process id of this process.
     *
     * @return The process id of this process.
     */
    public Integer getProcessId()
    {
	return this.processId;
    }

    /**
     * Get the image name of this process.
     *
     * @return The image name of this process.
     */
    public String getImageName()
    {
	return this.imageName;
    }

    /**
     * Get the Windows station id for this application session.
     *
     * @return The Windows station id for this application session.
     */
    public int getSessionId()
    {
	return this.sessionId;
    }

    /**
     * Get the domain name of the user of this process.
     *
     * @return The domain name of the user of this process.
     */
    public String getDomainName()
    {
	return this.domainName;
    }

    /**
     * Get the user name of the user of this process.
     *
     * @return The user name of the user of this process.
     */
    public String getUserName()
    {
	return this.userName;
    }
}
