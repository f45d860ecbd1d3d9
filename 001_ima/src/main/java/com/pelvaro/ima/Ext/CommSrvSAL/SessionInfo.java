/*
 * Holds one session's details as read from an event, with two readers for two field layouts and a
 * getter for each field. readFrom and readBrief read the same fields in the same order, except
 * that readBrief has no app name between the logon time and the connection type. Calling the
 * reader that doesn't match the event therefore misaligns every later field.
 */
package com.pelvaro.ima.Ext.CommSrvSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;

public class SessionInfo {

	/**
	 * Neither reader sets sessionFlags or idleTime; they are protected, so subclasses can set
	 * them, and otherwise they stay 0.
	 */
	protected short sessionFlags;
	protected int sessionId;
	protected String sessionName;
	protected String serverName;
	protected String userName;
	protected byte state;
	protected String clientName;
	protected long logonTime;
	protected String appName;
	protected byte connectionType;
	/**
	 * hostId stays null until a reader runs, and toString prints null for it until then.
	 */
	protected Integer hostId;
	protected long idleTime;

	public SessionInfo(){
		sessionName = "";
		serverName = "";
		userName = "";
		clientName = "";
		appName = "";
	}

	public String toString(){
		StringBuffer strBuffer = new StringBuffer();
		// The header ends with a newline, so the fields print on a second line; sessionFlags is
		// not printed.
		strBuffer.append( "IMASession: " + " \n");
		strBuffer.append(" | SessionId: " + sessionId);
		strBuffer.append(" | SessionName: " + sessionName);
		strBuffer.append(" | ServerName: " + serverName);
		strBuffer.append(" | UserName: " + userName);
		strBuffer.append(" | State: " + state);
		strBuffer.append(" | ClientName: " + clientName);
		strBuffer.append(" | LogonTime: " + logonTime);
		strBuffer.append(" | AppName: " + appName);
		strBuffer.append(" | ConnectionType: " + connectionType);
		strBuffer.append(" | HostID: " + hostId );
		strBuffer.append(" | IdleTime:" + idleTime);

		return strBuffer.toString();
	}


	public void readFrom( ImaEvent imaEvent ){

		this.sessionId = imaEvent.readInt();
		this.sessionName = imaEvent.readString();
		this.serverName = imaEvent.readString();
		this.userName = imaEvent.readString();
		this.state = imaEvent.readByte();
		this.clientName = imaEvent.readString();
		this.logonTime = imaEvent.readLong();
		// Only the app name is read with readStringOrEmpty; every other string uses readString.
		this.appName = imaEvent.readStringOrEmpty();
		this.connectionType = imaEvent.readByte();
		this.hostId = new Integer( imaEvent.readInt() );

	}



	public void readBrief( ImaEvent imaEvent ){

		this.sessionId = imaEvent.readInt();
		this.sessionName = imaEvent.readString();
		this.serverName = imaEvent.readString();
		this.userName = imaEvent.readString();
		this.state = imaEvent.readByte();
		this.clientName = imaEvent.readString();
		this.logonTime = imaEvent.readLong();
		this.connectionType = imaEvent.readByte();
		this.hostId = new Integer( imaEvent.readInt() );
	}







	/**
	 * Each call makes a new Integer, so compare session IDs with equals, not ==.
	 */
	public Integer getSessionId() { return new Integer(this.sessionId); }
	public String getUserName() { return this.userName; }
	public String getSessionName() { return this.sessionName; }
	public String getServerName() { return this.serverName; }
	public byte getState() { return this.state; }
	public String getClientName() { return this.clientName; }
	public long getLogonTime() { return this.logonTime; }
	public long getIdleTime() { return this.idleTime; }
	public String getAppName() { return this.appName; }
	public byte getConnectionType() { return this.connectionType; }
	public Integer getHostId() { return this.hostId; }

}
