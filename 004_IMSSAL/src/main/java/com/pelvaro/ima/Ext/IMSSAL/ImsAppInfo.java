package com.pelvaro.ima.Ext.IMSSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaUid;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaMessage;

public class ImsAppInfo {

	private ImaUid uid;
	private String name;
	private ImaUid ownerUid;
	/**
	 * Fields are read in wire order. Values not kept are still read so the message is left past
	 * this record.
	 */
	public ImsAppInfo(ImaMessage msg)
	{
			uid = msg.readUid();
			ownerUid = msg.readUid();
			name = msg.readString();
			String version = msg.readString();
			String cmdLine = msg.readString();
			int iconIndex = msg.readInt();
			int count = msg.readInt();
			// the list of required app uids is read and skipped
			for (int ind = 0; ind < count; ind++)
			{
				ImaUid requiredApp = msg.readUid();
			}
		
	}
	/**
	 * ownerUid stays null here.
	 */
	public ImsAppInfo()
	{
		uid = new ImaUid(0L);
		name = "";
	}
	public void readFrom(ImaMessage msg)
	{
		uid = msg.readUid();
		name = msg.readString();
	}
	public ImaUid getUid() {
		return uid;
	}
	public String toString()
	{
		return name;
	}
	boolean matchesUid(ImaUid uid) {
		if (this.uid.value == uid.value) return true;
		return false;
	}
}
