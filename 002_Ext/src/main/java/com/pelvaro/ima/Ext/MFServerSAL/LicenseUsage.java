package com.pelvaro.ima.Ext.MFServerSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;

/**
 * This class represents the license usage data that the server returns.
 */
public class LicenseUsage
{
    /**
     * The type of this license usage record.
     */
    private byte type;
    /**
     * The concurrent in use count of this record.
     */
    private int inUse;
    /**
     * The type of this license.
     */
    private byte licenseType;
    /**
     * The maximum count for this license.
     */
    private int maxCount;
    /**
     * The number available for this license.
     */
    private int available;

    /**
     * Construct an empty LicenseUsage object.
     */
    public LicenseUsage()
    {
        // All fields stay 0 until readFrom is called.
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
	// Layout: type byte, in-use int, license type byte, max count int, available int. The type has
	// no getter, but it must still be read to keep the later fields aligned.
	this.type = reader.readByte();
	this.inUse = reader.readInt();
	this.licenseType = reader.readByte();
	this.maxCount = reader.readInt();
	this.available = reader.readInt();
    }

    /**
     * Return the string representation of this object.
     *
     * @return This object as a string.
     */
    public String toString()
    {
	// A fixed label; none of the counts are included.
	return "Interoperability_LicenseUsage";
    }

    /**
     * Get the concurrent in use count of this record.
     *
     * @return int The concurrent in use count of this record.
     */
    public int getInUse()
    {
	return this.inUse;
    }

    /**
     * Get the type of this license.
     *
     * @return byte The type of this license.
     */
    public byte getLicenseType()
    {
	return this.licenseType;
    }

    /**
     * Get the maximum count for this license.
     *
     * @return int The maximum count for this license.
     */
    public int getMaxCount()
    {
	return this.maxCount;
    }

    /**
     * Get the number available for this license.
     *
     * @return int The number available for this license.
     */
    public int getAvailable()
    {
	return this.available;
    }
}
