/*
 * Holds one key id with locked and active flags and moves them to and from the event stream.
 * writeTo sends key, locked, active in the read order, so neither side may swap the two booleans.
 * Both flags start false and key starts null.
 */
package com.pelvaro.ima.Ext.aiesal;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;

public class KeyState
{
	private HexId key;
	
	/**
	 * Declared before locked, but streamed after it.
	 */
	private boolean active;
	
	private boolean locked;

	public void readFrom(ImaEvent reader, byte dataHints) {
		// assign incoming reader data to KeyState fields in order
		// key locked active
		this.key = reader.readBoValue();
		this.locked = reader.readBoolean();
		this.active = reader.readBoolean();

	}

	public void writeTo(CommandBuffer writer, byte dataHints) {
		writer.writePayload(this.key);
		writer.writeBoolean(this.locked);
		writer.writeBoolean(this.active);
	}

	public HexId getKey() {
		return key;
	}

	public void setKey(HexId value) {
		key = value;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean value) {
		active = value;
	}

	public boolean isLocked()
	{
		return locked;
	}
	
	public void setLocked(boolean value)
	{
		locked = value;
	}
}
