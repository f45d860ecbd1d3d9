package com.pelvaro.ima.Ext.MFServerSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;

/**
 * This class represents a hotfix on a server.
 */
public class NtHotfix
{
    /**
     * The type of the hotfix.
     */
    private byte type;
    /**
     * The name of the hotfix.
     */
    private String name;
    /**
     * The hotfix Id of this hotfix.
     */
    private String hotfixId;
    /**
     * The installation date of this hotfix.
     */
    private long installDate;
    /**
     * The service level of this hotfix.
     */
    private int serviceLevel;

    /**
     * Construct an empty NtHotfix object.
     */
    public NtHotfix()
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
	    // The type is not on the wire; every read sets it to 1. Only the name, the id, the install
	    // date and the service level are consumed, in that order.
	    this.type = 1;
	    this.name = reader.readString();
	    this.hotfixId = reader.readString();
	    // The install date is read as a long, while the service level that follows is an int.
	    this.installDate = reader.readLong();
	    this.serviceLevel = reader.readInt();
    }

    /**
     * Return the string representation of this object.
     *
     * @return This object as a string.
     */
    public String toString()
    {
	return "IMA_NtHotfix";
    }

    /**
     * Get the HotfixId of this hotfix.
     *
     * @return The HotfixId of this hotfix.
     */
    public String getHotfixId()
    {
	return this.hotfixId;
    }

    /**
     * Get the name of this hotfix.
     *
     * @return The name of this hotfix.
     */
    public String getName()
    {
        return this.name;
    }

    /**
     * Get the installation date of this hotfix.
     *
     * @return The installation date of this hotfix.
     */
    public long getInstallDate()
    {
	return this.installDate;
    }

    /**
     * Get the service level of this hotfix.
     *
     * @return The service level of this hotfix.
     */
    public int getServiceLevel()
    {
	return this.serviceLevel;
    }
}
