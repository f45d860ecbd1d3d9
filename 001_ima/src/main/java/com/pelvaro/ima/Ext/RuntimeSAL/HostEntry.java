package com.pelvaro.ima.Ext.RuntimeSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;

/**
 * <p>A host entry.</p>
 */
public class HostEntry {

	/**
	 * The Primary server record.
	 * 
	 */
	public static final byte KIND_PRIMARY = 1;
	/**
	 * The Secondary server record.
	 * 
	 */
	public static final byte KIND_SECONDARY = 2;

	/**
	 * The Tertiary server record.
	 * 
	 */
	public static final byte KIND_TERTIARY = 3;
	/**
	 * The Quaternary server record.
	 * 
	 */
	public static final byte KIND_QUATERNARY = 4;

	/**
	 * Only name and kind are written and read. enabled and active are kept locally and start
	 * false.
	 */
	private String name;
	private boolean enabled = false;
	private byte kind;
	private boolean active;
	
	/**
	 * Construct the HostEntry
	 *
	 */
	public HostEntry() {
	}
	
	/**
	 * Construct the HostEntry
	 * @param name The host name.
	 * @param kind The host type.
	 */
	public HostEntry(String name, byte kind) {
		// kind is stored as given, with no check against the KIND_ constants.
		this.name = name;
		this.kind = kind;
	}
	
	/**
	 * Gets the host name.
	 * @return name The host name.
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * New host name.
	 * @param name The host name.
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Indicates whether the server is enabled.
	 * @return enabled The flag that enables the server.
	 */
	public boolean getEnabled() {
		return enabled;
	}
	
	/**
	 * The flag to enable the server.
	 * @param enabled The flag to enable the server.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	/**
	 * Indicates the server type.
	 * @return The server type (primary, secondary, etc...).
	 */
	public byte getKind() {
		return kind;
	}
	
	/**
	 * sets the type of the server.
	 * @param kind The server type.
	 */
	public void setKind(byte kind) {
		this.kind = kind;
	}
	
	/**
	 * Indicates the status of the server.
	 * @return boolean active true means active otherwise not active
	 */
	public boolean getActive(){
		return active;
	}
	
	/** 
	 * The flag to mark the status of the server .
	 * @param active true means the server is active other wise not active.
	 */ 
	public void setActive(boolean active){
		this.active = active;
	}
	
	/**
	 * Write to the buffer.
	 *@param  buf The buffer.
	 * @param opcodeLow The opcode byte.
	 */
	public void writeTo(CommandBuffer buf, byte opcodeLow) {
		// Wire order is name then one kind byte, and readFrom must mirror it. opcodeLow is not
		// used.
		buf.writeString(name);
		buf.writeByte(kind);
	}
	
	/**
	 * read from the buffer.
	 * @param ev The event
	 * @param opcodeLow The opcode byte.
	 */
	public void readFrom(ImaEvent ev, byte opcodeLow) {
		// Reads in the same order writeTo writes: name, then the kind byte.
		name = ev.readStringOrEmpty();
		kind = ev.readByte();
	}

}
