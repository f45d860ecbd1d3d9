/*
 * Extends PolicyRecord with three more wire fields: readFrom and writeTo each handle the inherited
 * fields first, then timeRestricted, mode and delegates in the same order, so the two methods must
 * stay in step. Policy2Sal builds one record per list entry through readFrom and writes records in
 * sendMessage and sendMessages.
 */
package com.pelvaro.ima.Ext.policy;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;

/**
 * Policy record that reads and writes three more fields after those of
 * PolicyRecord.
 */
public class PolicyRecord2 extends PolicyRecord
{
	//**********************************************************************
	// *****Constructors
	// *
	public PolicyRecord2()
	{
	}
	
	public PolicyRecord2(PolicyData p)
	{
		super(p);
	}

	//**********************************************************************
	// *****Methods
	// * 
	public void readFrom(ImaEvent e, short version)
	{
		super.readFrom(e, version);
		
		timeRestricted = e.readBoolean();
		mode = e.readByte();
		delegates = e.readStringVector();
	}

	public void writeTo(CommandBuffer b)
	{
		super.writeTo(b);
		
		b.writeBoolean(timeRestricted);
		b.writeByte(mode);
		b.writeStringList(delegates);
	}

	public Object clone()
	{
		return new PolicyRecord2(this);
	}
}
