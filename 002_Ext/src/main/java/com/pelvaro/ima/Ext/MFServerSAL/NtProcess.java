package com.pelvaro.ima.Ext.MFServerSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;

/**
 * This class represents the state of a Windows process.
 */
public class NtProcess
{
    /**
     * The time when this process was created.
     */
    private long createTime;
    /**
     * The kernel time used by this process.
     */
    private long kernelTime;
    /**
     * The user time used by this process.
     */
    private long userTime;
    /**
     * The image name of this process.
     */
    private String imageName;
    /**
     * The priority class of this process.
     */
    private byte priority;
    /**
     * The id of this process.
     */
    private int processId;
    /**
     * The Windows station id of this process.
     */
    private int sessionId;
    /**
     * The number of threads used by this process.
     */
    private int threadCount;
    /**
     * The number of handles used by this process.
     */
    private int handleCount;
    /**
     * The peak working set used by this process.
     */
    private int peakWorkingSet;
    /**
     * The working set used by this process.
     */
    private int workingSet;
    /**
     * The paged file usage for this process.
     */
    private int pagefileUsage;
    /**
     * The peak paged file usage for this process.
     */
    private int peakPagefile;
    /**
     * The private bytes used by this process.
     */
    private int privateBytes;
    /**
     * The page faults received for this process.
     */
    private int pageFaults;
    /**
     * The base priority of this process.
     */
    private int basePriority;
    /**
     * The parent id of this process.
     */
    private int parentId;

    /**
     * Construct an empty NtProcess object.
     */
    public NtProcess()
    {
        // All fields stay null or 0 until readFrom is called.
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
	// The record has no leading version byte, unlike NtProcessMinimal, and the version argument is
	// unused. Three longs come first, before the image name.
	this.createTime = reader.readLong();
	this.kernelTime = reader.readLong();
	this.userTime = reader.readLong();
	this.imageName = reader.readString();
	// The priority class is a single byte, while basePriority near the end is read as an int.
	this.priority = reader.readByte();
	this.processId = reader.readInt();
	this.sessionId = reader.readInt();
	this.threadCount = reader.readInt();
	this.handleCount = reader.readInt();
	// Eight more ints follow up to parentId; only processId, sessionId and imageName have getters.
	this.peakWorkingSet = reader.readInt();
	this.workingSet = reader.readInt();
	this.pagefileUsage = reader.readInt();
	this.peakPagefile = reader.readInt();
	this.privateBytes = reader.readInt();
	this.pageFaults = reader.readInt();
	this.basePriority = reader.readInt();
	this.parentId = reader.readInt();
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
     * Get the Windows station id of this process.
     *
     * @return The Windows station id of this process.
     */
    public int getSessionId()
    {
	return this.sessionId;
    }

    /**
     * Get the id of this process.
     *
     * @return The id of this process.
     */
    public int getProcessId()
    {
	return this.processId;
    }

    /**
     * Get the string representation of this object
     *
     * @return The text explaining this object.
     */
    public String toString()
    {
	// For process 4 in session 1 running "a.exe" this gives "processid = 4 sessionid = 1 imagename
	// = a.exe"; a null image name prints as "null".
	return "processid = " + this.processId + " sessionid = " + this.sessionId + " imagename = " + this.imageName;
    }
}
