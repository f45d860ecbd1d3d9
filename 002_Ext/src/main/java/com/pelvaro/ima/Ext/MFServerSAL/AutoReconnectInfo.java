package com.pelvaro.ima.Ext.MFServerSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;

/**
 * This class represents the auto-reconnect settings.
 */
public class AutoReconnectInfo
{
    /**
     * True if reconnection is enabled.
     */
    private boolean enabled;
    /**
     * True if reconnection enables auto logon.
     */
    private boolean autoLogon;
    /**
     * True if reconnection enables keep alive.
     */
    private boolean keepAlive;
    /**
     * The retry count.
     */
    private int retryCount;

    /**
     * Construct an AutoReconnectInfo object.
     */
    public AutoReconnectInfo()
    {
        super();
	// Defaults before any read: all three flags on and a retry count of 0. writeTo sends these if
	// nothing has been read or set.
	this.enabled = true;
	this.autoLogon = true;
	this.keepAlive = true;
	this.retryCount = 0;
    }

    /**
     * Read the contents of the object from the specified
     * ImaEvent at the specified protocol version.
     *
     * @param reader The ImaEvent to read from.
     * @param version The protocol version to read at.
     */
    public void readFrom(ImaEvent reader, byte version)
    {
	// Three booleans then an int, in the same order writeTo uses; the version argument, a byte
	// here rather than a short, is ignored.
	this.enabled = reader.readBoolean();
	this.autoLogon = reader.readBoolean();
	this.keepAlive = reader.readBoolean();
	this.retryCount = reader.readInt();
    }

    /**
     * Write the contents of the object to the specified
     * CommandBuffer at the specified protocol version.
     *
     * @param writer The CommandBuffer to write to.
     * @param version The protocol version to write at.
     */
    public void writeTo(CommandBuffer writer, byte version)
    {
	// Must mirror readFrom exactly so a written object reads back unchanged.
	writer.writeBoolean(this.enabled);
	writer.writeBoolean(this.autoLogon);
	writer.writeBoolean(this.keepAlive);
	// There is no setter for the retry count, so this writes the last value read, or 0.
	writer.writeInt(this.retryCount);
    }

    /**
     * Determine if auto reconnection is enabled.
     *
     * @return true if auto reconnection is enabled.
     */
    public boolean isEnabled()
    {
	return this.enabled;
    }

    /**
     * Set this object's auto reconnection enabled state 
     * for use when writing.
     *
     * @param value true if enabled, false if not.
     */
    public void setEnabled(boolean value)
    {
        this.enabled = value;
    }

    /**
     * Determine if auto logon is set.
     *
     * @return true if auto logon is set.
     */
    public boolean isAutoLogon()
    {
	return this.autoLogon;
    }

    /**
     * Set this object's auto logon state for use when writing.
     *
     * @param value true if set, false if not.
     */
    public void setAutoLogon(boolean value)
    {
        this.autoLogon = value;
    }
	
    /**
     * Determine if keep alive is set.
     *
     * @return true if keep alive is set.
     */
    public boolean isKeepAlive()
    {
	return this.keepAlive;
    }

    /**
     * Set this object's keep alive value for use when writing.
     *
     * @param value The new keep alive value.
     */
    public void setKeepAlive(boolean value)
    {
        this.keepAlive = value;
    }
	
    /**
     * Return the string representation of this object.
     *
     * @return This object as a string.
     */
    public String toString()
    {
	return "IMA_AutoReconnectInfo";
    }
}
