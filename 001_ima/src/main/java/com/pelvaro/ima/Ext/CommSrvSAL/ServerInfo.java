/*
 * Holds one server's UID, computer name, TCP/IP address, connection count and OS text; readFrom
 * fills the first four from an event, in that order.
 */
package com.pelvaro.ima.Ext.CommSrvSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;

public class ServerInfo {

	private HexId serverUID;
	private String computerName;
	private String tcpIpAddress;
	private int connectionCount;
	private String osInfo;

	/**
	 * The defaults are empty strings and zero, so toString prints no nulls before a read.
	 */
	public ServerInfo(){
		serverUID = new HexId(0L);
		computerName = "";
		tcpIpAddress = "";
		connectionCount = 0;
		osInfo = "";
	}

	public void readFrom(ImaEvent imaEvent){
		// The UID is read into the HexId made in the constructor rather than replaced by a new
		// one.
		serverUID.readFrom(imaEvent);
		computerName = imaEvent.readString();
		tcpIpAddress = imaEvent.readString();

		// osInfo is not read from the event; it changes only through setOSInfo.
		connectionCount = imaEvent.readInt();

	}

	public HexId getServerUID(){
		return serverUID;
	}

	public String getComputerName(){
		return computerName;
	}

	public String getTcpIpAddress(){
		return tcpIpAddress;
	}

	public int getConnectionCount(){
		return connectionCount;
	}

	public String getOSInfo(){
		return osInfo;
	}

	public void setOSInfo(String osInfo){
		this.osInfo = osInfo;
	}

	public String toString(){
		StringBuffer strBuf = new StringBuffer();
		strBuf.append( "ServerUID = " + serverUID);
		strBuf.append( " | ComputerName = " + computerName);
		strBuf.append( " | TCP/IP Address = " + tcpIpAddress);
		strBuf.append( " | ConnectionCount = " + connectionCount);
		strBuf.append( " | OSInfo = " + osInfo);

				
		return strBuf.toString();
	}

}
