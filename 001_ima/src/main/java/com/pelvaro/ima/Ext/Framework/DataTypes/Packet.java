/*
 * Frames an ImaEvent by writing a 28-byte little-endian header in front of its bytes, or strips
 * that header from received bytes to recover the event. The framing constructor fills the header
 * fields and writes them in order with private helpers that advance offset. It then copies the
 * body after them. The receiving constructor sets only body.
 */
package com.pelvaro.ima.Ext.Framework.DataTypes;

/**
 * Packet
 */

public final class Packet
{
    private byte     version;
    private byte     flags;

    private short    reserved; 
    private int      bodyLength;
    private byte     priority;
    private byte     status;

    private short    sequence; 
    private short    bodyType;
    private short    headerTypeCode;
    private int      typeAndVersion;
    private int      checksum;

    /** Length of data: Plus header AND plus trailer (header-length + body-length + trailer-length) */
    private int      totalLength;      

    private int      offset;

    private byte     buffer[];
    private int      length;

    private ImaEvent   body;
    
    public byte[] getBuffer()
	{
		return buffer;
	}


	public int getLength()
	{
		return length;
	}


	public ImaEvent getBody()
	{
		return body;
	}

	
	public static final int FLAG_DEFAULT = 0x01;
    public static final short PROTOCOL_VERSION = 0x01;
    public static final short MESSAGE_TYPE = 0x30;
    /**
     * Covers totalLength (4), version (1), flags (1) and reserved (2); the next 20 bytes,
     * bodyLength through checksum, match TRAILER_SIZE.
     */
    public static final short FRAME_HEADER_SIZE = 8;  //excludes body
    public static final short TRAILER_SIZE = 20;

    public Packet(ImaEvent body)
    {
        this.offset = 0;
        // For example, a 10-byte body gives 8 + 20 + 10 = 38 bytes, which is also stored as
        // totalLength.
        this.length = FRAME_HEADER_SIZE + 20 + body.getLength();            
        this.buffer = new byte[length];
        
        this.totalLength = getLength();
        this.version = PROTOCOL_VERSION;
        this.flags = 0;
        this.reserved = 0;
        this.bodyLength = body.getLength();
        this.priority = 1;
        this.status = 0;
        this.sequence = 1;
        this.bodyType = body.getSrcId();
        this.headerTypeCode = MESSAGE_TYPE;  
        // Puts the type code in the upper 16 bits and the version in the lower 16 bits: 0x30 << 16
        // | 0x01 = 0x00300001.
        this.typeAndVersion = headerTypeCode;
        typeAndVersion = typeAndVersion << 16;
        typeAndVersion |= PROTOCOL_VERSION;  
        this.checksum = 0;
        
        this.body = body;

        // The write order fixes the byte layout and must match the 28 bytes that the receiving
        // constructor skips.
        writeInt(totalLength);
        writeByte(version);
        writeByte(flags);
        writeShort(reserved);

        writeInt(bodyLength);
        writeByte(priority); // priority
        writeByte(status); // status
        writeShort(sequence); // sequence
        writeShort(bodyType); // type

        writeShort(headerTypeCode);
        writeInt (typeAndVersion);

        writeInt(checksum); // check sum

        
        System.arraycopy(body.getBuffer(), 0, buffer, FRAME_HEADER_SIZE + 20, body.getLength());
    }

    
    public Packet(byte data[], int length)
    {
        int headerLength = FRAME_HEADER_SIZE + TRAILER_SIZE;
        // Throws NegativeArraySizeException when length is under 28, and ignores any bytes in data
        // past length.
        byte childData[] = new byte[length - headerLength];
        System.arraycopy(data, FRAME_HEADER_SIZE + TRAILER_SIZE, childData, 0, childData.length);
        this.body = new ImaEvent2(childData, childData.length);
    }

    private void writeByte(byte bite)
    {
        buffer[offset++] = bite;
    }


    /**
     * Writes the least significant byte first, and writeInt uses the same order.
     */
    private void writeShort(short shorte)
    {
        buffer[offset++] = (byte)shorte;
        buffer[offset++] = (byte) (shorte >> 8);
    }


    private void writeInt(int  inte)
    {
        buffer[offset++] = (byte)inte;
        buffer[offset++] = (byte) (inte >> 8);
        buffer[offset++] = (byte) (inte >> 16);
        buffer[offset++] = (byte) (inte >> 24);
    }
}
