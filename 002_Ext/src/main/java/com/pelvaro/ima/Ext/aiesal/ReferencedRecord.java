/*
 * Adds owner and reference ids and locked and visible flags to the shared record. A new record is
 * unlocked and visible. The copying constructor takes only the four strings from any
 * AbstractRecord, with the ids as given. In the stream form the two ids and two flags come before
 * the strings.
 */
package com.pelvaro.ima.Ext.aiesal;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;

public class ReferencedRecord extends AbstractRecord
{
	protected HexId owner;

	protected HexId reference;

	protected boolean locked;

	protected boolean visible;

	public ReferencedRecord()
	{
		super();
		this.locked = false;
		this.visible = true;
	}

	/**
	 * Reads the strings directly from other's protected fields. locked and visible always start at
	 * their defaults, even when other is a ReferencedRecord.
	 */
	public ReferencedRecord(AbstractRecord other, HexId ref, HexId owner)
	{
		super();
		this.title = other.title;
		this.author = other.author;
		this.source = other.source;
		this.category = other.category;
		this.reference = ref;
		this.owner = owner;
		this.locked = false;
		this.visible = true;
	}

	public void readExtended(ImaEvent reader, byte dataHints) {
		this.owner = reader.readBoValue();
		this.reference = reader.readBoValue();
		this.locked = reader.readBoolean();
		this.visible = reader.readBoolean();
		readFrom(reader, dataHints);
	}

	public void writeExtended(CommandBuffer writer, byte dataHints) {
		writer.writePayload(this.owner);
		writer.writePayload(this.reference);
		writer.writeBoolean(this.locked);
		writer.writeBoolean(this.visible);
		writeTo(writer, dataHints);
	}

	public boolean equals(Object obj)
	{
		boolean b = super.equals(obj);
		if (b && (obj instanceof ReferencedRecord))
		{
			ReferencedRecord other = (ReferencedRecord)obj;
			// owner is not compared, so records that differ only in owner are equal. This side's
			// reference must be non-null. Against another AbstractRecord subtype, only the strings
			// count.
			return ((this.visible == other.visible) && (this.locked == other.locked) && (this.reference.equals(other.reference)));
		}
		else
			return b;
	}

	public Object clone()
	{
		// The constructor resets locked and visible, so they are copied afterwards; the
		// HexId objects are shared, not duplicated.
		ReferencedRecord other = new ReferencedRecord(this, this.reference, this.owner);
		other.visible = this.visible;
		other.locked = this.locked;
		return other;
	}

	/**
	 * This class has no setLocked. Within it, locked changes only through the constructors,
	 * readExtended and clone.
	 */
	public boolean isLocked()
	{
		return this.locked;
	}

	public HexId getOwner()
	{
		return owner;
	}

	public void setOwner(HexId r)
	{
		owner = r;
	}

	public HexId getReference()
	{
		return reference;
	}

	public void setReference(HexId r)
	{
		reference = r;
	}
	
	public boolean isVisible()
	{
		return visible;
	}

	public void setVisible(boolean value)
	{
		visible = value;
	}
}
