package com.pelvaro.ima.Ext.MFServerSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;

/**
 * This class represents platform and version information about a server.
 */
public class OsVersion
{
    /**
     * The major version of the OS.
     */
    private int majorVersion;
    /**
     * The minor version of the OS.
     */
    private int minorVersion;
    /**
     * The platform id of the OS.
     */
    private int platformId;
    /**
     * The type of the platform.
     */
    private short platform;

    /**
     * Construct an empty OsVersion object.
     */
    public OsVersion()
    {
        super();
    }

    /**
     * Construct an OsVersion for the platform and version given.
     */
    public OsVersion(short platform, int majorVersion, int minorVersion)
    {
        this.platform = platform;
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
    }

    /**
     * Read the OS platform and version information
     * from the specified ImaEvent.
     *
     * @param reader The ImaEvent to read from.
     */
    public void readVersion(ImaEvent reader)
    {
        // Three ints in this order. The platform type is not read here, so a caller that needs
        // only the version stops before it.
        this.majorVersion = reader.readInt();
        this.minorVersion = reader.readInt();
        this.platformId = reader.readInt();
    }

    /**
     * Read the contents of the object from the specified
     * ImaEvent.
     *
     * @param reader The ImaEvent to read from.
     */
    public void readFrom(ImaEvent reader)
    {
        // Read Major and minor version and platform ID
        readVersion(reader);
        // Read Platform
        this.platform = reader.readShort();
    }

    /**
     * Get the string representation of this object
     *
     * @return The text explaining the os.
     */
    public String toString()
    {
        // is64Bit is computed from the platform type on each call; the platform type itself is not
        // printed.
        return "OSMajorVersion:" + this.majorVersion + " OSMinorVersion: " + this.minorVersion + " PlatformId:" + this.platformId + " is64Bit:" + is64Bit();
    }

    /**
     * Return true if the platform type is one of the 64-bit values.
     *
     * @return true if the platform type is PLATFORM_6 or PLATFORM_9.
     */
    public boolean is64Bit()
    {
        // Only 6 and 9 count as 64 bit. PLATFORM_NONE, PLATFORM_0 and the default 0 of a new
        // object all give false.
        return (this.platform == OsVersion.PLATFORM_6
                || this.platform == OsVersion.PLATFORM_9);
    }

    /**
     * Get the major version of the OS.
     *
     * @return The major version of the OS.
     */
    public int getMajorVersion()
    {
        return this.majorVersion;
    }

    /**
     * Get the minor version of the OS.
     *
     * @return The minor version of the OS.
     */
    public int getMinorVersion()
    {
        return this.minorVersion;
    }

    /**
     * Get the platform id of the OS.
     *
     * @return The platform id of the OS.
     */
    public int getPlatformId()
    {
        return this.platformId;
    }

    /**
     * Get the platform type of the OS.
     *
     * @return The platform type of the OS.
     */
    public short getPlatform()
    {
        return this.platform;
    }

    /**
     * Set the major version of the OS.
     *
     * @param newVer Major version number.
     */
    public void setMajorVersion(int newVer)
    {
        // ServerDetails fills the fields through these setters one at a time because its stream
        // mixes them with its own fields.
        this.majorVersion = newVer;
    }

    /**
     * Set the minor version of the OS.
     *
     * @param newVer Minor version number.
     */
    public void setMinorVersion(int newVer)
    {
        this.minorVersion = newVer;
    }

    /**
     * Set the platform Id of the OS.
     *
     * @param newPlatformId PlatformId number.
     */
    public void setPlatformId(int newPlatformId)
    {
        this.platformId = newPlatformId;
    }

    /**
     * Set the platform number of the OS.
     *
     * @param newPlatform Platform type.
     */
    public void setPlatform(short newPlatform)
    {
        // is64Bit reflects the new value at once, since it is not cached.
        this.platform = newPlatform;
    }

    /**
     * Platform NONE indicator.
     */
    public static final short PLATFORM_NONE = -1;
    /**
     * Platform type value 0.
     */
    public static final short PLATFORM_0 = 0;
    /**
     * Platform type value 6, treated as 64 bit.
     */
    public static final short PLATFORM_6 = 6;
    /**
     * Platform type value 9, treated as 64 bit.
     */
    public static final short PLATFORM_9 = 9;

    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
}
