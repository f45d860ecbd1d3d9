package com.pelvaro.ima.Ext.MFServerSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import java.util.Vector;

/**
 * This class represents server object properties and status.
 */
public class ServerDetails
{
    /**
     * The class of the Windows NT installation.
     */
    private byte type;
    /**
     * The computer name of the server.
     */
    private String computerName;
    /**
     * The build number of the server.
     */
    private int buildNumber;
    /**
     * The name of this server's Windows NT domain.
     */
    private String domainName;
    /**
     * The language id of this server's Windows NT installation.
     */
    private short languageId;
    /**
     * The code page of this server's Windows NT installation.
     */
    private short codePage;
    /**
     * The maximum number of ICA connections this server allows.
     */
    private int maxConnections;
    /**
     * The number of active ICA connections.
     */
    private int activeSessions;
    /**
     * The number of pending ICA connections.
     */
    private int pendingSessions;
    /**
     * The system boot time.
     */
    private long bootTime;
    /**
     * The system idle time.
     */
    private long idleTime;
    /**
     * The total system memory.
     */
    private long totalMemory;
    /**
     * The free system memory.
     */
    private long freeMemory;
    /**
     * The disk space.
     */
    private long diskSpace;
    /**
     * The free disk space.
     */
    private long diskFree;
    /**
     * The number of CPU's in this server.
     */
    private int cpuCount;
    /**
     * The domain control mode of this server.
     */
    private byte mode;
    /**
     * The number of hotfix entries for this server.
     */
    private int entryCount;
    /**
     * The hotfixes for this server.
     */
    private Vector entries;
    /**
     * The maximum number of Windows sessions this server allows.
     */
    private int maxSessions;
    /**
     * The current number of active Windows sessions on this server.
     */
    private int sessionsInUse;
    /**
     * The current number of users logged on to this server.
     */
    private int userCount;
    /**
     * The number of console Windows sessions on this server.
     */
    private int consoleSessions;
    /**
     * The number of remote Windows sessions on this server.
     */
    private int remoteSessions;
    /**
     * The number of idle Windows sessions on this server.
     */
    private int idleSessions;
    /**
     * The server address of this server.
     */
    private String serverAddress;
    /**
     * The server version string for this server.
     */
    private String serverVersion;
    /**
     * The server locale string for this server.
     */
    private String serverLocale;
    /**
     * The server path string for this server.
     */
    private String serverPath;
    /**
     * The drives for this server.
     */
    private Vector drives;
    /**
     * The printers for this server.
     */
    private Vector printers;
    /**
     * The description for this server.
     */
    private String description;
    /**
     * TRUE if server is licensed.
     */
    private boolean licensed;
    /**
     * Holds the OS version fields. readFrom fills it through setters, and setPlatformInfo may
     * replace it.
     */
    private OsVersion platformInfo;
    /**
     * The IMA server domain retry count.
     */
    private int retryCount;

    /**
     * Construct an empty ServerDetails object.
     */
    public ServerDetails()
    {
        super();
	this.entries = new Vector();
	// Created up front so readFrom can call its setters straight away; setPlatformInfo must
	// therefore not be given null.
	platformInfo = new OsVersion();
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
        // Clearing first keeps hotfixes from an earlier read out of this one.
        this.entries.removeAllElements();
        this.type = reader.readByte();
        // On the wire the OS fields are mixed with server fields: major, minor, build number,
        // platform id, domain name, then platform type. OsVersion.readFrom reads its fields back
        // to back, so it cannot be used here.
        this.computerName = reader.readString();
        // Read OS Major version number
        platformInfo.setMajorVersion( reader.readInt());
        //Read OS Minor version number
        platformInfo.setMinorVersion(reader.readInt());

        this.buildNumber = reader.readInt();
        // Read OS platformId.
        platformInfo.setPlatformId(reader.readInt());

        this.domainName = reader.readString();
        // The platform type arrives only after the domain name, apart from the other OS fields.
        platformInfo.setPlatform(reader.readShort());	//Read OS Platform type
        this.languageId = reader.readShort();
        this.codePage = reader.readShort();
        this.maxConnections = reader.readInt();
        this.activeSessions = reader.readInt();
        this.pendingSessions = reader.readInt();
        this.bootTime = reader.readLong();
        this.idleTime = reader.readLong();
        this.totalMemory = reader.readLong();
        this.freeMemory = reader.readLong();
        this.diskSpace = reader.readLong();
        this.diskFree = reader.readLong();
        this.cpuCount = reader.readInt();
        this.mode = reader.readByte();
        // The hotfix count is stored as read. A zero or negative value reads no hotfixes, but
        // getEntryCount still reports it.
        this.entryCount = reader.readInt();
        // This int between the count and the hotfixes must be consumed to keep them aligned.
        reader.readInt(); // value read and discarded
        for (int i = 0; i < this.entryCount; i++)
        {
            NtHotfix hotfix = new NtHotfix();
            // Each hotfix is read with the caller's version.
            hotfix.readFrom(reader, version);
            this.entries.add(hotfix);
        }
        this.maxSessions = reader.readInt();
        this.sessionsInUse = reader.readInt();
        this.userCount = reader.readInt();
        this.consoleSessions = reader.readInt();
        this.remoteSessions = reader.readInt();
        this.idleSessions = reader.readInt();
        this.serverAddress = reader.readString();
        this.serverVersion = reader.readString();
        this.serverLocale = reader.readString();
        this.serverPath = reader.readString();
        // Drives and printers are replaced by each read rather than added to.
        this.drives = reader.readStringVector();
        this.printers = reader.readStringVector();
        this.description = reader.readString();
        // The base layout has no license flag or retry count, so a plain readFrom resets them to
        // false and 0; readWithLicense and readWithRetry set them afterwards.
        this.licensed = false;
        this.retryCount = 0;
    }

    /**
     * Read the contents of the object from the specified
     * ImaEvent at the specified protocol version,
     * followed by the licensed flag.
     *
     * @param reader The ImaEvent to read from.
     * @param version The protocol version to read at.
     */
    public void readWithLicense(ImaEvent reader, short version)
    {
        // The license flag follows the base record directly, so it can only be read after
        // readFrom.
        readFrom(reader, version);
        this.licensed = reader.readBoolean();
    }

    /**
     * Read the contents of the object from the specified
     * ImaEvent at the specified protocol version,
     * followed by the licensed flag and the retry count.
     *
     * @param reader The ImaEvent to read from.
     * @param version The protocol version to read at.
     */
    public void readWithRetry(ImaEvent reader, short version)
    {
        // The full layout is the base record, then the licensed boolean, then the retry count int.
        readWithLicense(reader, version);
        this.retryCount = reader.readInt();
    }

    /**
     * Get the string representation of this object.
     *
     * @return The text explaining this object.
     */
    public String toString()
    {
	// For computer name "SRV1" this gives " ComputerName = SRV1", with the leading space.
	return " ComputerName = " + this.computerName;
    }

    /**
     * Get the computer name of the server.
     *
     * @return The computer name of the server.
     */
    public String getComputerName()
    {
	return this.computerName;
    }

    /**
     * Get the OS Major Version of the server.
     *
     * @return The Major Version of the server.
     */
    public int getOsMajorVersion()
    {
	return this.platformInfo.getMajorVersion();
    }

    /**
     * Get the OS Minor Version of the server.
     *
     * @return The Minor Version of the server.
     */
    public int getOsMinorVersion()
    {
	return this.platformInfo.getMinorVersion();
    }
    /**
     * Get the build number of the server.
     *
     * @return The build number of the server.
     */
    public int getBuildNumber()
    {
	return this.buildNumber;
    }

    /**
     * Get the domain control mode of the server.
     *
     * @return The domain control mode of the server.
     */
    public byte getMode()
    {
	return this.mode;
    }

    /**
     * Get the number of hotfix entries for this server.
     *
     * @return The number of hotfix entries for this server.
     */
    public int getEntryCount()
    {
	// Equals getEntries().size() whenever the count read was not negative.
	return this.entryCount;
    }

    /**
     * Get the class of the Windows NT installation.
     *
     * @return The class of the Windows NT installation.
     */
    public byte getType()
    {
	return this.type;
    }

    /**
     * Get the OS PlatformID of the server.
     *
     * @return The OS PlatformID of the server.
     */
    public int getPlatformId()
    {
        return this.platformInfo.getPlatformId();
    }

    /**
     * Get the name of this server's Windows NT domain.
     *
     * @return The name of this server's Windows NT domain.
     */
    public String getDomainName()
    {
	return this.domainName;
    }

    /**
     * Get the number of CPU's in this server.
     *
     * @return The number of CPU's in this server.
     */
    public int getCpuCount()
    {
	return this.cpuCount;
    }

    /**
     * Get the hotfixes for this server.
     *
     * @return The hotfixes for this server.
     */
    public Vector getEntries()
    {
	// The same Vector is cleared and refilled by the next read, so a caller holding it sees it
	// change.
	return this.entries;
    }

    /**
     * Get the maximum number of Windows sessions this server allows.
     *
     * @return The maximum number of Windows sessions this server allows.
     */
    public int getMaxSessions()
    {
	return this.maxSessions;
    }

    /**
     * Get the current number of active Windows sessions on this server.
     *
     * @return The current number of active Windows sessions on this server.
     */
    public int getSessionsInUse()
    {
	return this.sessionsInUse;
    }

    /**
     * Get the current number of users logged on to this server.
     *
     * @return The current number of users logged on to this server.
     */
    public int getUserCount()
    {
	return this.userCount;
    }

    /**
     * Get the number of console Windows sessions on this server.
     *
     * @return The number of console Windows sessions on this server.
     */
    public int getConsoleSessions()
    {
	return this.consoleSessions;
    }

    /**
     * Get the number of remote Windows sessions on this server.
     *
     * @return The number of remote Windows sessions on this server.
     */
    public int getRemoteSessions()
    {
	return this.remoteSessions;
    }

    /**
     * Get the number of idle Windows sessions on this server.
     *
     * @return The number of idle Windows sessions on this server.
     */
    public int getIdleSessions()
    {
	return this.idleSessions;
    }

    /**
     * Get the server address of this server object.
     *
     * @return The server address of this server object.
     */
    public String getServerAddress()
    {
	return this.serverAddress;
    }

    /**
     * Get the server version string for this server.
     *
     * @return The server version string for this server.
     */
    public String getServerVersion()
    {
	return this.serverVersion;
    }

    /**
     * Get the server locale string for this server.
     *
     * @return The server locale string for this server.
     */
    public String getServerLocale()
    {
	return this.serverLocale;
    }

    /**
     * Get the server path string for this server.
     *
     * @return The server path string for this server.
     */
    public String getServerPath()
    {
	return this.serverPath;
    }

    /**
     * Get the drives for this server.
     *
     * @return The drives for this server.
     */
    public Vector getDrives()
    {
	return this.drives;
    }

    /**
     * Get the printers for this server.
     *
     * @return The printers for this server.
     */
    public Vector getPrinters()
    {
	return this.printers;
    }

    /**
     * Get the description for this server.
     *
     * @return The description for this server.
     */
    public String getDescription()
    {
	return this.description;
    }

    /**
     * Determine if this server is licensed.
     *
     * @return True if this server is licensed.
     */
    public boolean isLicensed()
    {
	return this.licensed;
    }

    /**
     * Get the server's boot time, in seconds.
     *
     * @return The boot time.
     */
    public long getBootTime()
    {
	return this.bootTime;
    }

    /**
     * Get the IMA server domain retry count.
     *
     * @return The IMA server domain retry count.
     */
    public int getRetryCount()
    {
	return this.retryCount;
    }

    /**
     * Get the OS platform type of the server.
     *
     * @return The platform type.
     */
    public short getOsPlatform()
    {
        return this.platformInfo.getPlatform();
    }

    /**
     * Return true if the server's OS platform type is a 64 bit one.
     *
     * @return true if the OS is 64 bit.
     */
    public boolean isOs64Bit()
    {
        // The result comes from the platform type read after the domain name; only types 6 and 9
        // give true.
        return this.platformInfo.is64Bit();
    }

    /**
     * Sets platform information
     *
     * @param data The platform information.
     */
    public void setPlatformInfo(OsVersion data)
    {
        // The object is kept by reference, so the next readFrom writes the OS fields into the
        // caller's OsVersion.
        this.platformInfo = data;
    }
}
