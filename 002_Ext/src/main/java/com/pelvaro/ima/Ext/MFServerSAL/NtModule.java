package com.pelvaro.ima.Ext.MFServerSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;

/**
 * This class represents a module entry.
 */
public class NtModule
{
    /**
     * The type of the module being represented.
     */
    private byte type;
    /**
     * The name of the module being represented.
     */
    private String name;
    /**
     * The base address of the module being represented.
     */
    private long baseAddress;
    /**
     * The image size of the module being represented.
     */
    private int size;
    /**
     * The module path of the module being represented.
     */
    private String path;

    /**
     * Construct an empty NtModule object.
     */
    public NtModule()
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
	// Five fields in fixed order: type byte, name, base address, size, path. The version argument
	// is unused, so the layout is the same at every version.
	this.type = reader.readByte();
	this.name = reader.readString();
	// The base address is read as a long but the size as an int; swapping their widths would throw
	// off the path that follows.
	this.baseAddress = reader.readLong();
	this.size = reader.readInt();
	this.path = reader.readString();
    }

    /**
     * Return the string representation of this object.
     *
     * @return This object as a string.
     */
    public String toString()
    {
        return "IMA_NtModule";
    }

    /**
     * Get the name of the module being represented.
     *
     * @return The name of the module being represented.
     */
    public String getName()
    {
	return this.name;
    }

    /**
     * Get the base address of the module being represented.
     *
     * @return The base address of the module being represented.
     */
    public long getBaseAddress()
    {
        return this.baseAddress;
    }

    /**
     * Get the image size of the module being represented.
     *
     * @return The image size of the module being represented.
     */
    public int getSize()
    {
	return this.size;
    }

    /**
     * Get the module path of the module being represented.
     *
     * @return The module path of the module being represented.
     */
    public String getPath()
    {
	return this.path;
    }
}
