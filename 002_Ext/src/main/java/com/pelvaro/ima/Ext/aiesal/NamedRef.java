package com.pelvaro.ima.Ext.aiesal;

import com.pelvaro.ima.Ext.Framework.DataTypes.AppReference;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataReader;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataWriter;

// a reference linked to a String name
public class NamedRef
{
	private AppReference key;
	private String name;

	/**
	 * Must read key then name, the order writeTo uses; key has no setter, so this is the only way
	 * to set it.
	 */
	public void readFrom(DataReader reader, byte dataHints) {
		// assign incoming reader data to NamedRef fields in order
		// key name
		this.key = reader.readReference();
		this.name = reader.readString();
	}

	public void writeTo(DataWriter writer, byte dataHints) {
		writer.writeReference(this.key);
		writer.writeString(this.name);

	}

	public AppReference getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		name = value;
	}
}
