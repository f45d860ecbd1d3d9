/*
 * Holds an application's uid and display name, filled from an ImaEvent either by the constructor's
 * full record or by readFrom's uid-then-name pair.
 */
package com.pelvaro.ima.Ext.IMSSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;

public class ImsAppInfo {

	private HexId uid;
	private String name;
	private HexId ownerUid;
	public ImsAppInfo(ImaEvent msg)
	{
			uid = msg.readBoValue();
			ownerUid = msg.readBoValue();
			name = msg.readString();
			// These fields are read only to move past them, so a following record in the same
			// message starts in the right place.
			String version = msg.readString();
			String cmdLine = msg.readString();
			int iconIndex = msg.readInt();
			int count = msg.readInt();
			// the list of required app uids is read and skipped
			for (int ind = 0; ind < count; ind++)
			{
				HexId requiredApp = msg.readBoValue();
			}
		
	}
	public ImsAppInfo()
	{
		uid = new HexId(0L);
		name = "";
	}
	public void readFrom(ImaEvent msg)
	{
		uid = msg.readBoValue();
		name = msg.readString();
	}
	public HexId getUid() {
		return uid;
	}
	public String toString()
	{
		return name;
	}
	boolean matchesUid(HexId uid) {
		// Compares value fields, not HexId references.
		if (this.uid.value == uid.value) return true;
		return false;
	}
}
