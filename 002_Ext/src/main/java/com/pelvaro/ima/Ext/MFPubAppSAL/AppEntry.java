/*
 * Carries one application entry (serial, name, description and a vector of strings) and serializes
 * it. write emits serial, name, description, then the list, and read consumes the same four in the
 * same order, so both must change together.
 */
package com.pelvaro.ima.Ext.MFPubAppSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;

import java.util.Vector;

/**
 * An application entry with serial number, name, description and item list.
 */
public class AppEntry
{
	/**
     * Creates an entry read from the given reader
     */
    public AppEntry(ImaEvent reader)
    {
        read(reader);
    }
	/**
     * Factory constructor
     */
	public AppEntry(long serial, String name, String description, Vector items)
    {
		this.serial = serial;
        this.name = name;
        this.description = description;
        // The vector is kept by reference, not copied, so later changes made by the caller show
        // through getItems.
        this.items = items;
    }
    public void write(CommandBuffer writer)
    {
        writer.writeLong(serial);
        writer.writeString(name);
        writer.writeString(description);
        writer.writeStringList(items);
    }
    public void read(ImaEvent reader)
    {
        // Unlike AppAttachment.read, this catches no exception, so a failing read propagates out
        // of the constructor.
        serial = reader.readLong();
        name = reader.readString();
        description = reader.readString();
        items = reader.readStringVector();
    }
	/**
     * Application serial number
     */
    public long getSerial()
    {
        return serial;
    }
    /**
    * Application name
    */
    public String getName()
    {
        return name;
    }
    /**
    * Application description
    */
    public String getDescription()
    {
        return description;
    }
    /**
    * List items
    */
    public Vector getItems()
    {
        return items;
    }
	public String toString()
    {
        return name;
    }


    private long serial;
    private String name;
    private String description;
    private Vector items;

}
