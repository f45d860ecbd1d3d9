/*
 * Extends the shared four-string record with one enabled flag, which starts true. In the stream
 * form the flag comes before the strings, in both readExtended and writeExtended.
 */
package com.pelvaro.ima.Ext.aiesal;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;

public class EnabledRecord extends AbstractRecord
{
	protected boolean enabled;
	public EnabledRecord()
	{
		super();
		this.enabled = true;
	}

	public void readExtended(ImaEvent reader, byte dataHints) {
		this.setEnabled(reader.readBoolean());
		readFrom(reader, dataHints);
	}

	public void writeExtended(CommandBuffer writer, byte dataHints) {
		writer.writeBoolean(this.isEnabled());
		writeTo(writer, dataHints);
	}

	public boolean isEnabled()
	{
		return enabled;
	}
	
	public void setEnabled(boolean value)
	{
		this.enabled = value;
	}

	/**
	 * When obj is a different AbstractRecord subtype, the base result is returned, so the flag
	 * counts only between two EnabledRecords.
	 */
	public boolean equals(Object obj)
	{
		boolean b = super.equals(obj);
		if (b && (obj instanceof EnabledRecord))
		{
			EnabledRecord other = (EnabledRecord)obj;
			return ((this.enabled == other.enabled));
		}
		else
			return b;
	}
}
