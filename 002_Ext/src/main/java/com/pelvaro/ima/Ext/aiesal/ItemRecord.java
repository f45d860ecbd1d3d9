/*
 * Holds one item: an id, a parent id, a kind and four strings. It is built either empty or from a
 * ResourceTreeNode, whose TAG_9 value becomes the id. The item is read from and written to the
 * event stream in one shared order, and identity and hashing rest on id alone.
 */
package com.pelvaro.ima.Ext.aiesal;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;

public class ItemRecord {
	public static final int KIND_PLAIN = 0;
	public static final int KIND_EXTENDED = 1;

	private HexId id;
	private int kind;
	private String name;
	/**
	 * label, tag and notes start empty in both constructors. With the empty constructor, id, name
	 * and parent stay null and kind is 0, KIND_PLAIN.
	 */
	private String label = "";
	private String tag = "";
	private String notes = "";
	private HexId parent;

	public ItemRecord() {
	}

	public ItemRecord(ResourceTreeNode other) {
		id = other.findValue(TypeCodes.TAG_9);
		name = other.toString();
		kind = KIND_EXTENDED;
		// A node without a parent node gives parent null. Otherwise the parent's primary value is
		// stored.
		parent = other.getParentNode() == null ? null : other.getParentNode().getPrimaryValue();
	}

	public void readFrom(ImaEvent reader, byte dataHints) {
		// assign incoming reader data to ItemRecord fields in order
		// id name label tag notes kind parent
		this.id = reader.readBoValue();
		this.name = reader.readString();
		this.label = reader.readString();
		this.tag = reader.readString();
		this.notes = reader.readString();
		this.kind = reader.readInt();

		this.parent = reader.readBoValue();

	}

	public void writeTo(CommandBuffer writer, byte dataHints) {
		// push ItemRecord fields to the writer in order:
		// id name label tag notes kind parent
		writer.writePayload(this.id);
		writer.writeString(this.name);
		writer.writeString(this.label);
		writer.writeString(this.tag);
		writer.writeString(this.notes);
		writer.writeInt(this.kind);

		writer.writePayload(this.parent);

	}

	/**
	 * Two items match when their ids are equal, which needs this id to be non-null. Any other
	 * object falls back to Object identity.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof ItemRecord)
			return id.equals(((ItemRecord) obj).id);
		return super.equals(obj);
	}

	public int hashCode() {
		// A null id hashes to 0. Otherwise the hash follows the id, as equals does.
		return id == null ? 0 : id.hashCode();
	}

	public HexId getId() {
		return id;
	}

	public void setId(HexId id) {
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

	public HexId getParent() {
		return parent;
	}

	public void setParent(HexId parent) {
		this.parent = parent;
	}
	
	/**
	 * Returns name, which stays null after the empty constructor until setName is called.
	 */
	public String toString() {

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
