package com.pelvaro.ima.Ext.aiesal;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;

// a reference linked to a String name
public class NamedRef
{
	private HexId key;
	private String name;

	/**
	 * Must read key then name, the order writeTo uses; key has no setter, so this is the only way
	 * to set it.
	 */
	public void readFrom(ImaEvent reader, byte dataHints) {
		// assign incoming reader data to NamedRef fields in order
		// key name
		this.key = reader.readBoValue();
		this.name = reader.readString();
	}

	public void writeTo(CommandBuffer writer, byte dataHints) {
		writer.writePayload(this.key);
		writer.writeString(this.name);

	}

	public HexId getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		name = value;
	}
}
