package com.pelvaro.ima.Ext.aiesal;

import com.pelvaro.ima.Ext.Framework.DataTypes.AppReference;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataObject;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataReader;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataWriter;

public class ItemRecord {
	public static final int KIND_PLAIN = 0;
	public static final int KIND_EXTENDED = 1;

	private AppReference id;
	private int kind;
	private String name;
	private String label = "";
	private String tag = "";
	private String notes = "";
	private AppReference parent;

	/**
	 * name, id and parent start null and kind starts as KIND_PLAIN; label, tag and notes start
	 * empty.
	 */
	public ItemRecord() {
	}

	/**
	 * Takes the name from other.toString() and the id stored under TAG_9; label, tag and notes
	 * keep their empty defaults.
	 */
	public ItemRecord(DataObject other) {
		id = other.getReference(TypeCodes.TAG_9);
		name = other.toString();
		kind = KIND_EXTENDED;
		parent = other.getParent();
	}

	/**
	 * dataHints is not consulted; all seven fields are always read.
	 */
	public void readFrom(DataReader reader, byte dataHints) {
		// assign incoming reader data to ItemRecord fields in order
		// id name label tag notes kind parent
		this.id = reader.readReference();
		this.name = reader.readString();
		this.label = reader.readString();
		this.tag = reader.readString();
		this.notes = reader.readString();
		this.kind = reader.readInt();

		this.parent = reader.readReference();

	}

	public void writeTo(DataWriter writer, byte dataHints) {
		// push ItemRecord fields to the writer in order:
		// id name label tag notes kind parent
		writer.writeReference(this.id);
		writer.writeString(this.name);
		writer.writeString(this.label);
		writer.writeString(this.tag);
		writer.writeString(this.notes);
		writer.writeInt(this.kind);

		writer.writeReference(this.parent);

	}

	public boolean equals(Object obj) {
		// Only the ids are compared; name, kind and the string fields play no part. This record's
		// id must be set first, or the call throws.
		if (obj instanceof ItemRecord)
			return id.equals(((ItemRecord) obj).id);
		// Any other type falls back to identity comparison.
		return super.equals(obj);
	}

	public AppReference getId() {
		return id;
	}

	public void setId(AppReference id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		name = value;
	}

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public AppReference getParent() {
		return parent;
	}

	public void setParent(AppReference parent) {
		this.parent = parent;
	}
	
	public String toString() {

		// Returns null for a record built with the no-argument constructor and never named.
		return name;
	}

		public String getTag() {
		return tag;
	}

	public void setTag(String value) {
		tag = value;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String value) {
		label = value;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String value) {
		notes = value;
	}


}
