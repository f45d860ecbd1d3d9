/*
 * Holds one host address plus header fields for a data stream. The address comes either from a
 * local-host lookup or from readFrom. One of them must run before writeTo or getHostAddress2,
 * because both use the address array directly.
 */
package com.pelvaro.ima.Ext.MFServerSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Represents the information about an IP address read from and written to a data stream
 *
 */
public class LocalAddressInfo
{
	private short version = 1;
	private short kind = 0;
	private int offset = 0;
	private int length2 = 0;
	private int flags = 0;
	private byte[] address;

	public LocalAddressInfo()
	{
	}

	public LocalAddressInfo(boolean load) throws UnknownHostException
	{
		// Looks up the local host during construction, so this constructor can throw
		// UnknownHostException.
		loadLocalAddress();
	}

	public void loadLocalAddress() throws UnknownHostException
	{
		InetAddress addr = InetAddress.getLocalHost();

		address = addr.getAddress();
	}

	public void readFrom(ImaEvent reader)
	{
		// Skip the 20 bytes preceding the address
		for (int i = 0; i < 20; i++)
			reader.readByte();

		// Always four bytes here, whereas loadLocalAddress keeps whatever length the platform
		// returns.
		address = new byte[4];

		for (int i = 0; i < address.length; i++)
			address[i] = reader.readByte();
	}

	public short getVersion()
	{
		return version;
	}

	public void writeTo(CommandBuffer writer)
	{
		writer.writeShort(version);
        // The length is written from the array itself, so it is 4 after readFrom and may differ
        // after loadLocalAddress.
        writer.writeShort((short)address.length);
        writer.writeShort(kind);
        writer.writeInt(offset);
        writer.writeInt(length2);
        writer.writeInt(flags);
        writer.writeBytes(address);
	}

	public String getHostAddress2() throws UnknownHostException
	{
		InetAddress addr = InetAddress.getByAddress(address);

		return addr.getHostAddress();
	}
}
