package com.pelvaro.ima.Ext.RuntimeSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Information for a particular zone.
 */
public class ZoneInfo {

	/**
	 * entry is never serialized; writeTo and readFrom carry only name and entries.
	 */
	private String name;
	private HostEntry entry;
	private HostEntry[] entries;

	/**
	 * Constructs an instance of ZoneInfo
	 */
	public ZoneInfo() {
	}

	/**
	 * Constructs an instance of ZoneInfo.
	 * @param name Name of the zone.
	 */
	public ZoneInfo(String name) {
		this.name = name;
	}
	
	/**
	 * Constructs an instance of ZoneInfo.
	 * @param name Name of the zone.
	 * @param entry The host entry.
	 */
	public ZoneInfo(String name, HostEntry entry) {
		this(name);
		this.entry = entry;
	}
	
	/**
	 * Gets the host entry of this zone.
	 * @return The host entry.
	 */
	public HostEntry getEntry() {
		return entry;
	}
	
	/**
	 * Sets the host entry of this zone.
	 * @param entry The host entry.
	 */
	public void setEntry(HostEntry entry) {
		this.entry = entry;
	}

	/**
	 * Gets the name of the zone.
	 * @return The name of the zone.
	 */
	
	public String getName() {
		return name;
	}
	
	/**
	 * Sets the name of the zone.
	 * @param name The name of the zone.
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Gets the list of host entries.
	 * @return the entries of the list.
	 */
	public HostEntry[] getEntries() {
		return entries;
	}

	/**
	 * Sets the list of host entries.
	 * @param entries the entries of the list.
	 */
	public void setEntries(HostEntry[] entries) {
		this.entries = entries;
	}

	/**
	 * Writes the host entries into a buffer.
	 * @param buf the buffer.
	 * @param opcodeLow the opcode byte passed to each entry.
	 */
	public void writeTo(CommandBuffer buf, byte opcodeLow) {
		buf.writeString(name);
		// entries must be set, since its length is written before each entry. A null array throws
		// here.
		buf.writeInt(entries.length);
		for (int i = 0; i < entries.length; i++) {
			entries[i].writeTo(buf, opcodeLow);
		}
	}
	
	/**
	 * Reads the host entries from the event.
	 * @param ev the event.
	 * @param opcodeLow the opcode byte passed to each entry.
	 */
	public void readFrom(ImaEvent ev, byte opcodeLow) {
		name = ev.readStringOrEmpty();
		int count = ev.readInt();
		// A negative count is thrown as ArrayIndexOutOfBoundsException, which the client's readers
		// turn into READEXCEPTION. A count of 0 yields an empty array.
		if (count < 0) {
			throw new ArrayIndexOutOfBoundsException(count);
		}
		List read = new ArrayList();
		for (int i = 0; i < count; i++) {
			HostEntry hostEntry = new HostEntry();
			hostEntry.readFrom(ev, opcodeLow);
			read.add(hostEntry);
		}
		// entries is replaced only after every entry reads. A failure mid-read keeps the old
		// entries, although name has already changed.
		entries = (HostEntry[]) read.toArray(new HostEntry[read.size()]);
	}
}
