/*
 * Holds one session record decoded from an ImaEvent by readFields. Until that call the string
 * fields are empty and the numeric ones zero; afterwards the getters return what was read.
 */
package com.pelvaro.ima.Ext.MFServerSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;

/**
 * An entry of the session access list, read from a reply.
 */
public class SalEntry {
	private byte status;
	private int  sessionId;
	private String clientAddress = "";
	private String userName = "";
	private String domain = "";
	private String hostName = "";
	private int	  port;
	private String token = "";
	private byte flags;
	private long  startTime;
	private long  lastAccessTime;
    
    /**
     * Reads eleven fields in a fixed wire order that differs from the declaration order:
     * sessionId, hostName, userName, status, port, domain, startTime, clientAddress, flags,
     * lastAccessTime, token. Changing or reordering any read shifts every field after it.
     */
    public void readFields(ImaEvent in, byte version) {
    	sessionId     = in.readInt();
    	hostName      = in.readString();
    	userName      = in.readString();
    	status        = in.readByte();
    	port          = in.readInt();
    	domain        = in.readString();
    	startTime     = in.readLong();
    	clientAddress = in.readString();
    	flags         = in.readByte();
    	lastAccessTime = in.readLong();
		token         = in.readString();
    }

	public int getSessionId() {
		return sessionId;
	}

	public String getHostName() {
		return hostName;
	}

	public String getUserName() {
		return userName;
	}

	public byte getStatus() {
		return status;
	}

	public int getPort() {
		return port;
	}

	public String getDomain() {
		return domain;
	}

	public long getStartTime() {
		return startTime;
	}

	public String getClientAddress() {
		return clientAddress;
	}

	public byte getFlags() {
		return flags;
	}

	public long getLastAccessTime() {
		return lastAccessTime;
	}

	public String getToken() {
		return token;
	}

	
}
