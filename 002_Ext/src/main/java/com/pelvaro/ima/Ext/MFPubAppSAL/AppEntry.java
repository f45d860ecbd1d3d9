package com.pelvaro.ima.Ext.MFPubAppSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataReader;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataWriter;

import java.util.Vector;

/**
 * An application entry with serial number, name, description and item list.
 */
public class AppEntry
{
	/**
     * Creates an entry read from the given reader
     */
    public AppEntry(DataReader reader)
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
        // The Vector is stored as given, not copied; getItems returns the same object.
        this.items = items;
    }
    public void write(DataWriter writer)
    {
        // The write order of serial, name, description and items must match read().
        writer.write(serial);
        writer.write(name);
        writer.write(description);
        writer.write(items);
    }
    /**
     * Overwrites every field; the stream constructor relies on this.
     */
    public void read(DataReader reader)
    {
        serial = reader.readLong();
        name = reader.readString();
        description = reader.readString();
        items = reader.readVector();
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
