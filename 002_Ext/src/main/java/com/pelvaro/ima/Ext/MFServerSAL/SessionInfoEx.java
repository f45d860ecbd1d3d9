/*
 * Extends the base session record with a protocol type read from the event stream. readFrom and
 * readExtendedFrom read the same fields in the same fixed order, with protocolType between state
 * and clientName. The extended form reads one more value at the end, so the caller must pick the
 * method that matches the event layout.
 */
package com.pelvaro.ima.Ext.MFServerSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;

/**
 *
 * Represents a Session including its protocol type
 *
 */
public class SessionInfoEx extends com.pelvaro.ima.Ext.CommSrvSAL.SessionInfo
{
	protected int protocolType;

	public String toString()
	{
		StringBuffer sb = new StringBuffer();

		sb.append("IMASessionEx: ");
		sb.append(" \n | SessionId: "); sb.append(sessionId);
		sb.append(" | SessionName: "); sb.append(sessionName);
		sb.append(" | UserName: "); sb.append(userName);
		sb.append(" | State: "); sb.append(state);
		sb.append(" | ProtocolType: "); sb.append(protocolType);
		sb.append(" | ClientName: "); sb.append(clientName);
		sb.append(" | LogonTime: "); sb.append(logonTime);
		sb.append(" | AppName: "); sb.append(appName);
		// idleTime is not printed, even after readExtendedFrom has set it.
		sb.append(" | ConnectionType: "); sb.append(connectionType);

		return sb.toString();
	}

	public void readFrom(final ImaEvent reader)
	{
		sessionId = reader.readInt();
		sessionName = reader.readString();
		userName = reader.readString();
		state = reader.readByte();
		// Read as an int between the state byte and the client name; both read methods must keep
		// this position.
		protocolType = reader.readInt();
		clientName = reader.readString();
		logonTime = reader.readLong();
		appName = reader.readString();
		connectionType = reader.readByte();
	}

	/**
	 * Reads the same fields as readFrom, followed by one additional time value.
	 */
	public void readExtendedFrom(final ImaEvent reader)
	{
		sessionId = reader.readInt();
		sessionName = reader.readString();
		userName = reader.readString();
		state = reader.readByte();
		protocolType = reader.readInt();
		clientName = reader.readString();
		logonTime = reader.readLong();
		appName = reader.readString();
		connectionType = reader.readByte();
		// Only this method sets idleTime; readFrom leaves it as it was.
		idleTime = reader.readLong();
	}

	public int getProtocolType()
	{
		return protocolType;
	}
}
