package com.pelvaro.ima.Ext.Framework.DataTypes;

/* IMA event with a version 2 header that carries a service id */
public class ImaEvent2 extends ImaEvent
{
	short			serviceId = 1;

	/* --- public methods --- */

	public void
	setServiceId (short id)
	{
		serviceId = id;
		// a service id of 1 or more needs version >= 2
		if ((id >= 1) && (version < 2)) {
			version = 2;
		}
		else if ((id < 1) && (version >= 2)) {
			version = 1;
		}
	}

	public short
	getServiceId ()
	{
		return serviceId;
	}

	/* --- superclass public methods --- */

	public short
	getHeaderSize ()
	{
		if (version >= 2) {
			return ((short)(super.getHeaderSize () + Short.SIZE / Byte.SIZE * 2));
		}
		return super.getHeaderSize ();
	}  

	/* --- constructors --- */

	public
	ImaEvent2 ()
	{
		version = 2;
	}

	public
	ImaEvent2 (ImaEvent other)
	{
		copyFrom(other);
	}

	public
	ImaEvent2 (ImaEvent2 other)
	{
		copyFrom(other);
	}

	public
	ImaEvent2 (byte [] buf, int len)
	{
		deserialize (buf, len);
		setRetained (false);
	}

	public
	ImaEvent2 (short dstId, short srcId, short eventId, CommandBuffer body)
	{
		super (dstId, srcId, eventId, body);
		version = 2;
	}
	
	/* --- overriden methods --- */

	// Re-use IMA Event copyFrom, but make sure to set v2 field
	public void
	copyFrom (ImaEvent other)
	{
		super.copyFrom (other);
		setServiceId((short)0);
	}

	// Re-use IMA Event copyFrom, but make sure to set v2 field
	public void
	copyFrom (ImaEvent2 other)
	{
		super.copyFrom (other);
		setServiceId(other.serviceId);
	}

	public void
	serialize ()
	{
		int bodyLength = 0;

		if (null != body) {
			bodyLength = body.getTotalLength();
		}

		cursor = 0;												// Free for query anytime
		length = getHeaderSize () + bodyLength;
		buffer = new byte [length];
		this.bodyLength = bodyLength;
		bodyOffset = getHeaderSize ();

		writeShort (eventId);
		writeShort (opcode);
		writeByte (version);
		writeByte (flags);
		writeShort (bodyOffset);
		writeInt (bodyLength);
		writeShort (srcId);
		writeShort (dstId);
		writeInt (channelId);
		writeInt (extraInfo);
		writeInt (deadline);
		// service id and reserved
		if (version >= 2) {
			writeShort (serviceId);
			writeShort ((short)0);
		}
		writeBody (body);
		cursor = bodyOffset;	// Reset cursor so event can be sent
	}

	void
	deserialize (byte [] buf, int len)
	{
		int xpos;
		int xlen;

		if (len < HEADER_SIZE || len > buf.length) {
			throw new IllegalArgumentException ("invalid event length: " + len);
		}

		cursor = 0;												// Free for query anytime
		length = len;
		buffer = buf;

		eventId = (short)(readShort () & 0xFFFF);
		opcode = readShort ();
		
		// the version field determines the protocol version
		version = readByte ();
		flags = readByte ();

		bodyOffset = readShort ();
		bodyLength = readInt ();
		srcId = readShort ();
		dstId = readShort ();
		channelId = readInt ();
		extraInfo = readInt ();
		deadline = readInt ();

		if (version >= 2) {

			if (length - cursor < Short.SIZE / Byte.SIZE * 2) {
				throw new IllegalArgumentException ("invalid event length: " + length);
			}
			setServiceId (readShort ()); 
			// read reserved
			readShort ();

		}
		else {
			// version 1 event: set the service id to zero
			setServiceId ((short)0);
		}

		if (bodyOffset < cursor || bodyOffset > length) {
			throw new IllegalArgumentException ("invalid event body offset: " + bodyOffset);
		}
		rewind();
		// Pull out the body before performing the de-cipher
		xpos = cursor;
		xlen = length-xpos;
		byte [] ciphered_buffer = new byte[xlen];
		System.arraycopy (buffer, xpos, ciphered_buffer, 0, xlen);

		com.pelvaro.ima.Ext.Profile.ProfileCodec.xorDecipher (83, ciphered_buffer, xlen);

		// Put the deciphered buffer back
		System.arraycopy (ciphered_buffer, 0, buffer, xpos, xlen);
	}
	
	/* --- overriden Object methods --- */

	public String 
	toString ()
	{
		String statusString = "IMAEvent2 (";
		if (status == ImaEvent.STATUS_ERROR)
			{
				statusString += "ERROR! ";
			} else if (status == ImaEvent.STATUS_TIMEOUT)
				{
					statusString += "TIMEOUT! ";
				}
		return statusString + "ID: " + ImaEvent.shortToHex (eventId) + ", SrcID: " + ImaEvent.shortToHex (srcId) + ", DstID: " + ImaEvent.shortToHex (dstId) + ", ChannelID: " + channelId + ", ServiceID: " + serviceId + ")";
	}

}
