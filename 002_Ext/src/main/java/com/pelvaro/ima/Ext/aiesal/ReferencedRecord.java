package com.pelvaro.ima.Ext.aiesal;

import com.pelvaro.ima.Ext.Framework.DataTypes.AppReference;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataReader;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataWriter;

public class ReferencedRecord extends AbstractRecord
{
	protected AppReference owner;

	protected AppReference reference;

	protected boolean locked;

	protected boolean visible;

	public ReferencedRecord()
	{
		super();
		this.locked = false;
		this.visible = true;
	}

	/**
	 * Copies only the four base fields from other; locked starts false and visible true whatever
	 * other holds.
	 */
	public ReferencedRecord(AbstractRecord other, AppReference ref, AppReference owner)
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

	/**
	 * Here the base strings come last, after owner, reference, locked and visible, unlike
	 * FlaggedRecord and EnabledRecord; writeExtended mirrors this order.
	 */
	public void readExtended(DataReader reader, byte dataHints) {
		this.owner = reader.readReference();
		this.reference = reader.readReference();
		this.locked = reader.readBoolean();
		this.visible = reader.readBoolean();
		readFrom(reader, dataHints);
	}

	public void writeExtended(DataWriter writer, byte dataHints) {
		writer.writeReference(this.owner);
		writer.writeReference(this.reference);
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
			// owner is not compared, and this record's reference must be non-null.
			return ((this.visible == other.visible) && (this.locked == other.locked) && (this.reference.equals(other.reference)));
		}
		else
			return b;
	}

	public Object clone()
	{
		// The constructor resets locked and visible, so they are copied afterwards; the
		// AppReference objects are shared, not duplicated.
		ReferencedRecord other = new ReferencedRecord(this, this.reference, this.owner);
		other.visible = this.visible;
		other.locked = this.locked;
		return other;
	}

	public boolean isLocked()
	{
		return this.locked;
	}

	public AppReference getOwner()
	{
		return owner;
	}

	public void setOwner(AppReference r)
	{
		owner = r;
	}

	public AppReference getReference()
	{
		return reference;
	}

	public void setReference(AppReference r)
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
