/*
 * Adds an enabled flag and an int level to the shared record. A new record is enabled with level
 * MODE_OFF. The extended stream form is the flag, then the four strings, then the level, and
 * readExtended and writeExtended mirror each other.
 */
package com.pelvaro.ima.Ext.aiesal;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;

public class FlaggedRecord extends AbstractRecord
{
	public static final int MODE_OFF = 0;

	public static final int MODE_ON = 1;
	
	protected boolean enabled;
	
	protected int level;

	public FlaggedRecord()
	{
		super();
		this.enabled = true;
		this.level = MODE_OFF;
	}
	
	public void readExtended(ImaEvent reader, byte dataHints) {
		this.setEnabled(reader.readBoolean());
		readFrom(reader, dataHints);
		this.setLevel(reader.readInt());
	}

	public void writeExtended(CommandBuffer writer, byte dataHints) {
		writer.writeBoolean(this.isEnabled());
		writeTo(writer, dataHints);
		writer.writeInt(this.getLevel());
	}

	public boolean isEnabled()
	{
		return enabled;
	}
	
	public void setEnabled(boolean value)
	{
		this.enabled = value;
	}

	public int getLevel()
	{
		return this.level;
	}

	/**
	 * Stores any int. Nothing limits the value to MODE_OFF or MODE_ON.
	 */
	public void setLevel(int value)
	{
		this.level = value;
	}
	
	public boolean equals(Object obj)
	{
		boolean b = super.equals(obj);
		if (b && (obj instanceof FlaggedRecord))
		{
			FlaggedRecord other = (FlaggedRecord)obj;
			return ((this.enabled == other.enabled) && (this.level == other.level));
		}
		else
			return b;
	}
}
