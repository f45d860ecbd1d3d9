package com.pelvaro.ima.Ext.aiesal;

import com.pelvaro.ima.Ext.Framework.DataTypes.AppReference;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataReader;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataWriter;

public class KeyState
{
	private AppReference key;
	
	private boolean active;
	
	private boolean locked;

	public void readFrom(DataReader reader, byte dataHints) {
		// assign incoming reader data to KeyState fields in order
		// key locked active
		this.key = reader.readReference();
		// locked is read before active, the reverse of the field declarations; both are booleans,
		// so swapping these lines would exchange the flags without any error.
		this.locked = reader.readBoolean();
		this.active = reader.readBoolean();

	}

	public void writeTo(DataWriter writer, byte dataHints) {
		writer.writeReference(this.key);
		writer.writeBoolean(this.locked);
		writer.writeBoolean(this.active);
	}

	public AppReference getKey() {
		return key;
	}

	public void setKey(AppReference value) {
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
