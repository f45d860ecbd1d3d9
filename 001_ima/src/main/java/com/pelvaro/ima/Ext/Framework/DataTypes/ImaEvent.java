/*
 * Holds one IMA event as header fields plus a body, and converts it to and from a little-endian
 * byte buffer. serialize measures the body, writes the header fields in a fixed order, then
 * appends the body after passing it through ProfileCodec.xorCipher. deserialize reads the header
 * back, checks the length and body offset, and deciphers the body in place. One cursor into buffer
 * is shared by every read and write helper, so typed values (shorts, ints, UTF-16 strings, string
 * lists, dates) must be read in the order they were written, starting at bodyOffset after rewind.
 * Static helpers map LCID values to and from Locale objects.
 */
package com.pelvaro.ima.Ext.Framework.DataTypes;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;
import com.pelvaro.ima.Ext.Framework.callbacks.DataProvider;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;

/* IMA event: a fixed header followed by an enciphered body, serialized little-endian */
public class ImaEvent
{
	/**
	 * Values for status. toString and getStatusName recognise only these three; any other value
	 * gets no prefix and a null name.
	 */
	public final static int STATUS_SUCCESS  = 0;							// Normal event
	public final static int STATUS_ERROR    = 1;							// Error condition
	public final static int STATUS_TIMEOUT  = 2;							// Response timeout

	/**
	 * This is the bit that setOwner sets or clears in flags. Both field-setting constructors start
	 * with flags = 1, meaning no owner.
	 */
	static final byte	FLAG_NO_OWNER = 1;

	/**
	 * Status is not written to or read from the wire; it changes only through setStatus.
	 */
	int		status;													// Status

	public void
	setStatus (int eventStatus)
	{
		status = eventStatus;
	}

	public int
	getStatus ()
	{
		return status;
	}

	/**
	 * Carried over by copyFrom and the clone methods, but not part of the serialized header.
	 */
	boolean			retained = false;

	public void
	setRetained (boolean value)
	{
		retained = value;
	}

	public boolean		getRetained ()
	{
		return retained;
	}

	/**
	 * cloneWithId sets this to false. copyFrom leaves it unchanged, so a copy-constructed event
	 * keeps the initial true.
	 */
	boolean			valid = true;											// false for cloned events

	/**
	 * The owner object is not serialized; only whether one is present is encoded, through the
	 * no-owner bit in flags.
	 */
	Scorer	owner;									// the owner of this event
	boolean			expired;												// has been timed out
	/**
	 * Copied by reference in copyFrom and the clone methods.
	 */
	DataProvider		session;												// the session sending/receiving
																			// event

	// arbitrary data attached to event
	Object			payload;
	/**
	 * Initial value of timeout for every new event; timeout itself is never serialized.
	 */
	public static final int		DEFAULT_TIMEOUT = 30;

	public void
	setValid (boolean value)
	{
		valid = value;
	}

	public boolean
	getValid ()
	{
		return valid;
	}

	public Scorer
	getOwner ()
	{
		return owner;
	}

	public void
	setOwner (Scorer newOwner)
	{
		owner = newOwner;
		// flag bit 1 marks an event without owner
		if (newOwner == null) {
			// OR-ing in 1 keeps the other flag bits, so flags 0x04 with a null owner becomes 0x05.
			flags |= 1;
		} else {
			// ~1 clears only bit 0, so 0x05 becomes 0x04 once an owner is set.
			flags &= ~1;
		}
	}

	public boolean
	hasOwner ()
	{
		return owner != null;
	}

	public void
	setExpired (boolean value)
	{
		expired = value;
	}

	public boolean
	getExpired ()
	{
		return expired;
	}

	public void
	setSession (DataProvider value)
	{
		session = value;
	}

	public DataProvider
	getSession ()
	{
		return session;
	}

	public void
	setPayload (Object value)
	{
		payload = value;
	}

	public Object
	getPayload ()
	{
		return payload;
	}

	int				timeout = DEFAULT_TIMEOUT;											// Deadline for event
																			// response
	int				cursor;													// Input/output stream cursor
	/**
	 * cursor is moved by every read and write helper, while length counts the valid bytes in
	 * buffer; only advanceCursor and readBytes check cursor against length.
	 */
	int				length;													// Length of
																			// buffer/stream
	byte			buffer [];												// Serialized buffer of
																			// event
	// IMA event header block
	short			eventId;
	short			opcode;
	/**
	 * Written and read as one byte. ImaEvent leaves it at 0, and ImaEvent2 uses it to decide
	 * whether the extra header words are present.
	 */
	byte			version;
	byte			flags;
	/**
	 * serialize sets this to getHeaderSize(), and rewind moves cursor here.
	 */
	short			bodyOffset;
	int				bodyLength;												// Length of the event body
	short			srcId;													// Source ID where event came from
	short			dstId;													// Destination ID where event
																			// goes to
	int				channelId;												// Channel id
	int				extraInfo;												// Extra info
	/**
	 * deadline is the last of eleven header fields. Their sizes add up to HEADER_SIZE =
	 * 2+2+1+1+2+4+2+2+4+4+4 = 28 bytes, in the order serialize writes them.
	 */
	int				deadline;

	/**
	 * Default size of IMAEvent header encoded on the wire.
	 */
	public static final short	HEADER_SIZE =
		Short.SIZE / Byte.SIZE + // eventId;
		Short.SIZE / Byte.SIZE + // opcode;
		Byte.SIZE / Byte.SIZE + // version;
		Byte.SIZE / Byte.SIZE + // flags;
		Short.SIZE / Byte.SIZE + // bodyOffset;
		Integer.SIZE / Byte.SIZE + // bodyLength;
		Short.SIZE / Byte.SIZE + // srcId;
		Short.SIZE / Byte.SIZE + // dstId;
		Integer.SIZE / Byte.SIZE + // channelId;
		Integer.SIZE / Byte.SIZE + // extraInfo;
		Integer.SIZE / Byte.SIZE; // deadline;

	/**
	 * serialize takes the body bytes from here; deserialize does not set it, so a received event
	 * carries its body only in buffer.
	 */
	CommandBuffer	body;													// IMA body block

	/**
	 * Distinct negative values just above Integer.MIN_VALUE; the deadline helpers store
	 * ACTION_NONE, ACTION_PING or ACTION_PONG in deadline.
	 */
	public static final int ACTION_NONE = Integer.MIN_VALUE + 1;
	public static final int ACTION_RESET = Integer.MIN_VALUE + 2;
	public static final int ACTION_ACK = Integer.MIN_VALUE + 3;
	public static final int ACTION_NOTIFY = Integer.MIN_VALUE + 4;
	public static final int ACTION_CLOSE = Integer.MIN_VALUE + 5;
	public static final int ACTION_PING = Integer.MIN_VALUE + 6;
	public static final int ACTION_PONG = Integer.MIN_VALUE + 7;
	
	public void 
	setTimeout (int timeout)
	{
		this.timeout = timeout;
	}

	public int 
	getTimeout()
	{
		return timeout;
	}

	public void 
	setBody(CommandBuffer body)
	{
		this.body = body;
	}

	public short 
	getEventId()
	{
		return eventId;
	}

	public void 
	setEventId(short eventId)
	{
		this.eventId = eventId;
	}

	public short 
	getSrcId()
	{
		return srcId;
	}

	public short 
	getDstId()
	{
		return dstId;
	}

	public byte[] 
	getBuffer()
	{
		return buffer;
	}

	public int 
	getLength()
	{
		return length;
	}

	public int 
	getCursor()
	{
		return cursor;
	}

	/**
	 * Example: with length 40 and cursor 36, advancing by 4 reaches 40, but advancing by 8 would
	 * reach 44, so cursor stays at 36.
	 */
	public void
	advanceCursor (int count)
	{
		// only advance while staying within the buffer length
		cursor += cursor + count <= length ? count : 0;
	}

	/**
	 * ImaEvent2 overrides this, so serialize, the constructors and dumpHexWidth pick up the larger
	 * v2 header through this call rather than through HEADER_SIZE.
	 */
	public short 
	getHeaderSize()
	{
		return ImaEvent.HEADER_SIZE;
	}

	public int 
	getChannelId()
	{
		return channelId;
	}

	public void 
	setChannelId(int channelId)
	{
		this.channelId = channelId;
	}

	public short 
	getOpcode()
	{
		return opcode;
	}

	/**
	 * Shifts right, then truncates: opcode 0x1234 gives 0x12 here and 0x34 from getOpcodeLow.
	 */
	public byte 
	getOpcodeHigh()
	{
		return (byte)(opcode >> 8);
	}

	public byte 
	getOpcodeLow()
	{
		return (byte)opcode;
	}

	public void 
	setOpcode(short opcode)
	{
		this.opcode = opcode;
	}

	/**
	 * low is masked with 0xFF so a negative byte does not sign-extend over the high byte: (0x12,
	 * (byte)0x80) gives 0x1280.
	 */
	public void 
	setOpcodeBytes (byte high, byte low)
	{
		this.opcode = (short)((high<<8) | (low & 0xFF));
	}

	public int 
	getDeadline ()
	{
		return this.deadline;
	}

	public void 
	setDeadline (int value)
	{
		this.deadline = value;
	}

	public int 
	getExtraInfo ()
	{
		return this.extraInfo;
	}

	public void 
	setExtraInfo (int value)
	{
		this.extraInfo = value;
	}

	/**
	 * resetDeadline, clearDeadline and expireDeadline store ACTION_PONG, ACTION_NONE and
	 * ACTION_PING. A new event starts with ACTION_PING, the same value expireDeadline sets.
	 */
	public void 
	resetDeadline ()
	{
		setDeadline (ACTION_PONG);
	}

	public void 
	clearDeadline ()
	{
		setDeadline (ACTION_NONE);
	}

	public void 
	expireDeadline ()
	{
		setDeadline (ACTION_PING);
	}

	/**
	 * bodyOffset is taken through the overridable getHeaderSize(); serialize recomputes it, so
	 * this value only matters for reads before serialization.
	 */
	public
	ImaEvent ()
	{
		setRetained (false);

		// IMAEvent header fields
		eventId = 0;
		opcode = 0;
		version = 0;
		flags = 1;
		bodyOffset = getHeaderSize ();
		bodyLength = 0;
		srcId = 0;
		dstId = 0;
		channelId = 0;
		extraInfo = 0;
		deadline = ACTION_PING;
	}

	public
	ImaEvent (ImaEvent other)
	{
		// The copy starts with no owner and no body, since copyFrom leaves both alone.
		copyFrom (other);
	}

	/**
	 * deserialize keeps buf itself rather than a copy and deciphers its body bytes in place, so
	 * the caller's array is changed.
	 */
	public
	ImaEvent (byte [] buf, int len)
	{
		deserialize (buf, len);
		setRetained (false);
	}

	/**
	 * bodyLength starts at 0; serialize measures the body and rewrites both its length and offset.
	 */
	public
	ImaEvent (short dstId, short srcId, short eventId, CommandBuffer body)
	{
		setBody(body);

		setRetained (false);

		this.eventId = eventId;
		this.opcode = 0;
		this.version = 0;
		this.flags = 1;
		this.bodyOffset = getHeaderSize ();
		this.bodyLength = 0;
		this.srcId = srcId;
		this.dstId = dstId;
		this.channelId = 0;
		this.extraInfo = 0;
		this.deadline = ACTION_PING;
	}
	
	/**
	 * Copies the header, session, payload, retained flag and a fresh array holding the first
	 * length bytes of buffer. Owner, body, status, timeout, valid and expired are left unchanged.
	 */
	public void
	copyFrom (ImaEvent other)
	{
		this.retained	= other.retained;
		this.session	= other.session;
		this.payload	= other.payload;
		this.cursor		= other.cursor;
		this.length		= other.length;
		// A zero or negative length leaves buffer null instead of sharing other's array.
		if (length > 0) {
			buffer = new byte[length];
			System.arraycopy(other.buffer, 0, buffer, 0, length);
		} else {
			buffer = null;
		}
		
		this.eventId    = other.eventId;
		this.opcode     = other.opcode;
		this.version    = other.version;
		this.flags      = other.flags;
		this.bodyOffset = other.bodyOffset;
		this.bodyLength = other.bodyLength;
		this.srcId      = other.srcId;
		this.dstId      = other.dstId;
		this.channelId  = other.channelId;
		this.extraInfo  = other.extraInfo;
		this.deadline   = other.deadline;
	}

	/**
	 * Passes a null body, so the clone serializes to a header only.
	 */
	public ImaEvent 
	cloneEvent()
	{
		return cloneWithId(eventId, null);
	}

	public ImaEvent
	cloneWithBody (CommandBuffer newBody)
	{
		return cloneWithId (this.eventId, newBody);
	}

	/**
	 * Always builds a plain ImaEvent, even when called on an ImaEvent2.
	 */
	public ImaEvent 
	cloneWithId (short newId , CommandBuffer body)
	{
		// Example: an event from src 0x10 to dst 0x20 yields a clone from 0x20 to 0x10. The owner
		// goes through setOwner, so the no-owner bit is recomputed for the clone.
		ImaEvent newevt;
		// source and destination are swapped in the clone
		newevt = new ImaEvent (this.srcId, this.dstId, newId, body);
		newevt.setChannelId (this.channelId);
		newevt.setOwner (this.owner);
		newevt.setSession (this.session);
		newevt.setPayload (this.payload);
		newevt.setRetained (this.retained);
		newevt.setValid (false);
		return newevt;
	}
	
	/**
	 * This routine flattens an ima event into a byte stream
	 */
	public void
	serialize ()
	{
		// This local shadows the bodyLength field until it is stored below.
		int bodyLength = 0;

		if (null != body) {
			bodyLength = body.getTotalLength();
		}

		cursor = 0;												// Free for query anytime
		// Example: a 12-byte body gives length 28 + 12 = 40, with bodyOffset 28.
		length = getHeaderSize () + bodyLength;
		buffer = new byte [length];
		this.bodyLength = bodyLength;
		bodyOffset = getHeaderSize ();

		// The write order defines the wire layout and must match the read order in deserialize.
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
		writeBody (body);
		cursor = bodyOffset;	// Reset cursor so event can be sent
	}
	
	/**
	 * Returns the body bytes as they sit in buffer: ciphered after serialize, deciphered after
	 * deserialize.
	 */
	public byte[]
	copyBody()
	{
		// Keeps the copy inside buffer: with length 40 and bodyOffset 28, bodyLength may be at
		// most 12.
		if (bodyLength < 0 || bodyLength > length - bodyOffset) {
			throw new IllegalArgumentException ("invalid event body length: " + bodyLength);
		}
		byte [] dst = new byte[bodyLength];
		System.arraycopy(buffer, bodyOffset, dst, 0, bodyLength);
		return dst;
	}
	
	/**
	 * This routine reconstitutes an ima event into event object
	 * 
	 * @param buf incoming data buffer
	 * @param len length of data in buffer
	 */
	void
	deserialize (byte buf [], int len)
	{
		// A len shorter than the 28-byte base header, or longer than the array, is rejected before
		// any read.
		if (len < HEADER_SIZE || len > buf.length) {
			throw new IllegalArgumentException ("invalid event length: " + len);
		}

		cursor = 0;												// Free for query anytime
		length = len;
		buffer = buf;

		// Fields are read in the same order serialize writes them; each read advances the shared
		// cursor.
		eventId = (short)(readShort () & 0xFFFF);
		opcode = readShort ();
		version = readByte ();
		flags = readByte ();
		bodyOffset = readShort ();
		bodyLength = readInt ();
		srcId = readShort ();
		dstId = readShort ();
		channelId = readInt ();
		extraInfo = readInt ();
		deadline = readInt ();

		// The body must start at or after the end of the header just read (cursor 28 here) and not
		// past len. A negative offset from the wire also fails this check.
		if (bodyOffset < cursor || bodyOffset > length) {
			throw new IllegalArgumentException ("invalid event body offset: " + bodyOffset);
		}
		// rewind puts cursor at bodyOffset, where reads of the body begin.
		rewind();

		// Pull out the body before performing the de-cipher
		int xpos = cursor;
		// Deciphers everything from bodyOffset to len, not only bodyLength bytes.
		int xlen = length-xpos;
		byte [] ciphered_buffer = new byte[xlen];
		System.arraycopy (buffer, xpos, ciphered_buffer, 0, xlen);

		com.pelvaro.ima.Ext.Profile.ProfileCodec.xorDecipher (83, ciphered_buffer, xlen);
		
		// Put the deciphered buffer back
		System.arraycopy (ciphered_buffer, 0, buffer, xpos, xlen);
	}

	/**
	 * Any nonzero byte reads as true.
	 */
	public boolean 
	readBoolean()
	{
		byte result = readByte();
		return (result != 0);
	}

	/**
	 * The read helpers do not check cursor against length; reading past the array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public byte 
	readByte()
	{
		byte answer = buffer [cursor];
		cursor++;
		return answer;
	}

	/**
	 * Little-endian: the bytes 0x34, 0x12 read as 0x1234.
	 */
	public short 
	readShort ()
	{
		short byte0 = (short)(buffer [cursor++] & 0xFF);
		short byte1 = (short)(buffer [cursor++] & 0xFF);
	
		return (short)(byte0 | (byte1 << 8));
	}

	/**
	 * Bytes 0x78 0x56 0x34 0x12 give 0x12345678; each byte is masked so its sign bit does not
	 * spread.
	 */
	public int 
	readInt ()
	{
		int byte0 = buffer [cursor++] & 0xFF;
		int byte1 = buffer [cursor++] & 0xFF;
		int byte2 = buffer [cursor++] & 0xFF;
		int byte3 = buffer [cursor++] & 0xFF;
	
		return (byte0 | (byte1 << 8) | (byte2 << 16) | (byte3 << 24));
	}

	/**
	 * Java evaluates the left readInt first, so the low word comes first in the stream. Masking
	 * with 0xffffffffL stops a negative low word such as -1 from filling the high 32 bits.
	 */
	public long 
	readLong ()
	{ 
		return readInt() & 0xffffffffL | ((long)readInt() << 32);
	}

	public OperationResult 
	readBfValue ()
	{
		return new OperationResult (readInt ());
	}

	public HexId 
	readBoValue ()
	{
		return new HexId (readLong ());
	}

	/**
	 * Reads eight bytes of 100-nanosecond ticks, subtracts UNIX_EPOCH_BIAS ticks and divides by
	 * 10,000 ticks per millisecond to get the millisecond value that Date takes.
	 */
	public Date
	readDate ()
	{
		final long UNIX_EPOCH_BIAS = 116444736000000000L;

		// Microsoft time value is in hundred nano seconds
		long millis = (readLong () - UNIX_EPOCH_BIAS) / 10000L;
		return new Date (millis);
	}

	/**
	 * Here off is the number of bytes to copy into buf from index 0. It is cut to the bytes left
	 * before length: length 40, cursor 36 and off 10 read 4 bytes and return 4. buf must hold at
	 * least that many.
	 */
	public int 
	readBytes (byte[] buf, int off)
	{
		if (length - cursor < off) {
			off = length - cursor;
		}
		ByteArrayInputStream bais = new ByteArrayInputStream (buffer, cursor, off);
		
		bais.read (buf, 0, off);
		cursor += off;
		return off;
	}

	/**
	 * Reads a UTF-16LE string ended by a zero 16-bit unit. A first pass counts units and leaves
	 * cursor after the terminator; a second pass from the saved start builds the chars. Example:
	 * 48 00 69 00 00 00 gives "Hi" and moves cursor 6 bytes. An empty string returns null after
	 * consuming its 2-byte terminator.
	 */
	public String 
	readString()
	{
		String answer = null;
		int byte0or1;
		int nchars = 0;

		int cursorTemp = cursor;

		while(((byte0or1 = readShort ()) != 0)) nchars++;

		if (0 != nchars) {

			char [] buf = new char [nchars];

			for(int i = 0; i < nchars; ++i) {
				byte0or1 = buffer [cursorTemp++] & 0xFF;
				byte0or1 |= (buffer [cursorTemp++] & 0xFF) << 8;
				buf [i] = (char)byte0or1;
			}
			answer = new String (buf);
		}
		return answer;
	}

	public String 
	readStringOrEmpty ()
	{
		String answer = readString ();
		return (answer == null ? "" : answer);
	}

	public Vector
	readStringVector ()
	{
		Vector sv = new Vector();
		readStringVectorInto (sv);
		return sv;
	}

	/**
	 *   Reads null-terminated strings until an empty one; an empty list
	 *   carries one additional terminator.
	 */
	public void 
	readStringVectorInto (Vector sv)
	{

		// make sure the vector is empty
		if (false == sv.isEmpty()) {
			sv.removeAllElements();
		}
		String sn;
		boolean first = true;
		// A null from readString ends the list. If it is the very first string, one more
		// terminator is consumed, so an empty list takes 4 bytes, while ["a"] takes 4 + 2 = 6.
		for(;;) {
			sn = readString ();
			if (null != sn) {
				first = false;
				sv.addElement (sn);
			}
			else if (first == true) {
				// skip the final 00 00
				int y = 0;
				// The loop body runs exactly once: y is 0 at the first test and 1 at the second.
				while (0 == (y++)) {
					sn = readString();
				}
				break;
			}
			else {
				break;
			}
		}
	}

	/**
	 * Counts 16-bit units: one per character, one terminator per string and one closing
	 * terminator, times 2 bytes. Example: ["ab", "c"] gives (1 + 2 + 3) * 2 = 12 bytes.
	 */
	public static int 
	stringVectorByteSize (Vector sv)
	{
		int len = 1;
		len += sv.size ();
		for( Enumeration i = sv.elements (); i.hasMoreElements (); ) {
			String sn;
			sn = (String)(i.nextElement ());
			len += sn.length ();
		}
		return len*2;
	}

	/**
	 * Unlike advanceCursor, this does not check the bounds.
	 */
	public void 
	skipBytes (int count)
	{
		cursor += count;
	}

	/**
	 * Moves to the start of the body, not to byte 0.
	 */
	public void 
	rewind ()
	{
		cursor = bodyOffset;
	}

	/**
	 * The write helpers rely on serialize having sized buffer first; none of them checks for room.
	 */
	void
	writeByte (byte value)
	{
		buffer [cursor++] = value;
	}

	/**
	 * Little-endian to match readShort: 0x1234 is written as 0x34, 0x12.
	 */
	void
	writeShort (short value)
	{
		// LSB, MSB
		byte byte0 = (byte)value;
		byte byte1 = (byte)(value >> 8);
		buffer [cursor++] = byte0;
		buffer [cursor++] = byte1;
	}

	void
	writeInt (int x)
	{
		// LSB, MSB
		int byte0 = 0xFF & x;
		int byte1 = 0xFF & (x >> 8);
		int byte2 = 0xFF & (x >> 16);
		int byte3 = 0xFF & (x >> 24);

		buffer [cursor++] = (byte)byte0;
		buffer [cursor++] = (byte)byte1;
		buffer [cursor++] = (byte)byte2;
		buffer [cursor++] = (byte)byte3;
	}

	/**
	 * For a non-null string this writes stringByteSize(str) bytes at cursor; for null it writes
	 * nothing.
	 */
	public void
	writeString (String str)
	{
		byte [] bytes = null;

		if (null != str) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream ();
			DataOutputStream dos;
			dos = new DataOutputStream (baos);

			try {
				// writeChars emits each char big-endian, so the loop below swaps each pair into
				// the little-endian order readString expects.
				dos.writeChars (str);
				bytes = baos.toByteArray ();
			} catch (IOException ioe) {
				bytes = null;
			}

			if (null != bytes) {
				// Byte swap the characters.
				for (int i = 0; i < bytes.length; i += 2) {
					buffer [cursor++] = bytes [i + 1];
					buffer [cursor++] = bytes [i];
				}
				buffer [cursor++] = 0;
				buffer [cursor++] = 0;
			}
		}
	}

	/**
	 * Ciphers a copy taken with copyTo, so the CommandBuffer keeps its plain bytes; cursor
	 * advances by the count copyTo returns.
	 */
	void
	writeBody (CommandBuffer cb)
	{
		if (null != cb) {
			byte [] tmpBytes = new byte [cb.getTotalLength()];
			int byteLen = cb.copyTo (tmpBytes, 0);

			com.pelvaro.ima.Ext.Profile.ProfileCodec.xorCipher ((byte)83, tmpBytes);

			System.arraycopy (tmpBytes, 0, buffer, cursor, byteLen);

			cursor += byteLen;
		}
	}

	public String
	dumpHexFromStart()
	{
		return dumpHexFromStartWidth(16);
	}

	/**
	 * Since rewind goes to bodyOffset, this dump covers the body rather than the header. The
	 * cursor is restored afterwards so reads can continue where they were.
	 */
	public String
	dumpHexFromStartWidth(int maxRowWidth)
	{
		int oldCursor = this.cursor;
		this.rewind();
		String result = dumpHexWidth(maxRowWidth);

		this.cursor = oldCursor;

		return result;
	}
	
	public String
	dumpHex()
	{
		return dumpHexWidth(16);
	}

	/**
	 * Dumps from the current cursor to the end, maxRowWidth bytes per row, with hex on the left
	 * and letters or digits on the right. With no buffer yet, it builds a scratch array of header
	 * size plus body length and copies the body at the cursor position.
	 */
	public String 
	dumpHexWidth (int maxRowWidth)
	{
		int events_length;
		byte b [];
		if (this.buffer == null) {
			int totalLength = this.body.getTotalLength();
			events_length = totalLength + this.getHeaderSize();
			b = new byte[events_length];
			body.copyTo(b, this.cursor);
		}else {
			events_length = this.length;
			b = this.buffer;
		}
		
		StringBuffer dumpString = new StringBuffer();
		
		// Rows are rounded up. Example: 28 bytes from cursor 0 at width 16 give one full row plus
		// one for the last 12 bytes, and the 4 missing cells print as ff and '.'.
		int maxRowIndex = (events_length - this.cursor)/(maxRowWidth);
		if (((events_length - this.cursor) % maxRowWidth) != 0) {
			maxRowIndex++;
		}

		for ( int ii=0; ii<maxRowIndex; ii++ ) {
			for(int jj=0; jj<maxRowWidth; jj++) {
				int b_index = this.cursor + (ii*maxRowWidth+jj);
				byte b_elem;
				if (b_index < events_length) {
					b_elem = b[b_index];
				} else {
					b_elem = (byte) 0xFF;
				}
				// toHexString gives a single digit for 0x00 to 0x0f, so a leading 0 is added;
				// negative bytes are masked to two digits already.
				if((b_elem < 0x10) && (b_elem >= 0x00))
					dumpString.append('0');
				dumpString.append(byteToHex(b_elem) + " ");
			}
			dumpString.append("\t\t");
			for(int kk=0; kk<maxRowWidth; kk++) {
				int b_index = this.cursor + (ii*maxRowWidth + kk);
				char b_char;
				if (b_index < events_length) {
					b_char = (char)b[b_index];
				} else {
					b_char = '.';
				}
				if (Character.isLetterOrDigit(b_char)) {
					dumpString.append(b_char);
				} else {
					dumpString.append('.');
				}
			}
			dumpString.append(java.lang.System.getProperty("line.separator"));
		}

		return dumpString.toString();
	}

	/**
	 * Example: "abc" needs 3 * 2 + 2 = 8 bytes, which is what writeString writes for it.
	 */
	public static int 
	stringByteSize (String str)
	{
		if (null == str) {
			return 2;
		}
		// 2 bytes per char + terminating nul
		return (str.length ()*2 + 2);
	}

	/**
	 * Masking gives the unsigned value, so (byte)0xAB prints "ab" rather than "ffffffab".
	 */
	public static final String 
	byteToHex (byte b)
	{
		return Integer.toHexString (0xFF & b);
	}
	
	/**
	 * The mask makes (short)0x8000 print as 8000 rather than ffff8000.
	 */
	public static final String 
	shortToHex (short sh)
	{
		return Integer.toHexString (0xFFFF & sh);
	}

	public static final String 
	intToHex (int x)
	{
		return Integer.toHexString (0xFFFFFFFF & x);
	}

	/**
	 * Only ERROR and TIMEOUT add a marker; ids are printed in hex and the channel in decimal.
	 */
	public String 
	toString ()
	{
		String statusString = "IMAEvent (";
		if (status == STATUS_ERROR)
			{
				statusString += "ERROR! ";
			} else if (status == STATUS_TIMEOUT)
				{
					statusString += "TIMEOUT! ";
				}
		return statusString + "ID: " + shortToHex (eventId) + ", SrcID: " + shortToHex (srcId) + ", DstID: " + shortToHex (dstId) + ", ChannelID: " + channelId + ")";
	}

	/*
	 * Method: Get localized status name
	 */
	public String getStatusName()
	{
		// Stays null when the bundle is missing or status is not one of the three constants;
		// otherwise the key itself is passed as the fallback for getLocalizedString.
		String statusName = null;

		/* Fetch resource bundle for class */
		ResourceBundle bundle = ResourceUtils.findBundle(this, "Resources.bundle");
		if (bundle != null) {
			String statusCode = null;
			switch (status) {
			case STATUS_SUCCESS:
				statusCode = "STATUSSUCCESS";
				break;
			case STATUS_ERROR:
				statusCode = "STATUSERROR";
				break;
			case STATUS_TIMEOUT:
				statusCode = "STATUSTIMEOUT";
				break;
			}

			if (statusCode != null) {
				statusName = ResourceUtils.getLocalizedString(bundle, statusCode, statusCode);
			}
		}

		return statusName;
	}

	// Indexed by LCID primary language, returns string in ISO-639 format
	private static final String [] LANGUAGE_CODES = 
	{
		null,
		"ar", "bg", "ca", "zh", "cs",
		"da", "de", "el", "en", "es",
		"fi", "fr", "iw", "hu", "is",
		"it", "ja", "ko", "nl", "no",
		"pl", "pt", null, "ro", "ru",
		"hr", "sk", "sq", "sv", "th",
		"tr", "ur", "in", "uk", "be",
		"sl", "et", "lv", "lt", null,
		null, "vi", "hy", null, "eu",
		null, "mk", null, null, null,
		null, null, null, "af", "ka",
		"fo", "hi", null, null, null,
		null, "ms", "kk", null, "sw",
		null, "uz", "tt", "bn", "pa",
		"gu", "or", "ta", "te", "kn",
		"ml", "as", "mr", "sa", null, 
		null, null, null, null, null, 
		null, null, null, "sd", null, 
		null, null, null, null, null, 
		"ks", "ne"
	};

	/**
	 * The country tables are indexed by the LCID sub-code. Index 0 and null entries have no
	 * country, and lcidToLocale then falls back to the upper-cased language.
	 */
	private static final String [] ARABIC_COUNTRY_CODES =
		{
			null, 
			"SA", "IQ", "EG", "LY", "DZ",
			"MA", "TN", "OM", "YE", "SY",
			"JO", "LB", "KW", "AE", "BH",
			"QA"
		};

	private static final String [] CHINESE_COUNTRY_CODES =
		{
			null, 
			"TW", "CN", "HK", "SG", "MO"
		};

	private static final String [] ENGLISH_COUNTRY_CODES =
		{
			null, 
			"US", "GB", "AU", "CA", "NZ",
			"IE", "ZA", "JM", null, "BZ",
			"TT", "ZW", "PH"
		};

	private static final String [] FRENCH_COUNTRY_CODES =
		{
			null,
			"FR", "BE", "CA", "CH", "LU",
			"MC"
		};
	
	private static final String [] GERMAN_COUNTRY_CODES =
		{
			null,
			"DE", "CH", "AT", "LU", "LI"
		};
	
	/**
	 * Index 1 is null, so sub-code 1 falls back to the language and gives es_ES.
	 */
	private static final String [] SPANISH_COUNTRY_CODES =
		{
			null,
			null, "MX", null, "GT", "CR",
			"PA", "DO", "VE", "CO", "PE",
			"AR", "EC", "CL", "UY", "PY",
			"BO", "SV", "HN", "NI", "PR"
		};

	/**
	 * All three are zero and serve as the starting sort id, sub-code and language code in
	 * localeToLcid, so an unmatched locale encodes as 0.
	 */
	public static final int DEFAULT_REGION  = 0;
	public static final int DEFAULT_VARIANT = 0;
	public static final int DEFAULT_SCRIPT  = 0;

	// Entry of a code table, or null when the index lies outside it
	private static String
	tableEntry (String [] table, int index)
	{
		// Only the upper bound is checked; the masked indexes from lcidToLocale are never
		// negative.
		return index < table.length ? table [index] : null;
	}

	/* -----------------------------------------------------------------
			methods supporting Locale
			----------------------------------------------------------------- */
	public static Locale
	getLocale (int lcid)
	{
		// Uses non-raw mode, so an unknown language yields the ImaContext locale instead of null.
		return lcidToLocale (lcid, false);
	}

	public static Locale 
	lcidToLocale (int lcid, boolean raw)
	{
		String country = null;
		
		// Bits 16 to 19 hold the sort id, bits 10 to 15 the sub-code and bits 0 to 9 the language
		// code. Example: 0x0809 gives sub-code 2 and code 9, that is en_GB.
		int sortId =  (lcid & 0x000F0000) >> 16;
		int subCode = (lcid & 0x0000FC00) >> 10;
		int code =     lcid & 0x000003FF;

		String language = tableEntry (LANGUAGE_CODES, code);
		
		// In raw mode an unknown code returns null, which isKnownLocale relies on. Otherwise
		// ImaContext.getSettings is called before ImaContext.getLocale supplies the fallback.
		if (language == null) {
			if (raw)	
				return null;
			else {
				ImaContext.getSettings ();
				return ImaContext.getLocale ();
			}
		}

		switch (code) {
		case 1:		// Arabic
			country = tableEntry (ARABIC_COUNTRY_CODES, subCode);
			break;
		case 3:		// Catalan
			country = "ES";
			break;
		case 4:		// Chinese
			country = tableEntry (CHINESE_COUNTRY_CODES, subCode);
			break;
		case 5:		// Czech
			country = "CZ";
			break;
		case 6:		// Danish
			country = "DK";
			break;
		case 7:		// German
			country = tableEntry (GERMAN_COUNTRY_CODES, subCode);
			break;
		case 8:		// Greek
			country = "GR";
			break;
		case 9:		// English
			country = tableEntry (ENGLISH_COUNTRY_CODES, subCode);
			break;
		case 10:	// Spanish
			country = tableEntry (SPANISH_COUNTRY_CODES, subCode);
			break;
		case 12:	// French
			country = tableEntry (FRENCH_COUNTRY_CODES, subCode);
			break;
		case 16:	// Italian
			if (subCode == 1)
				country = "IT";
			else if (subCode == 2)
				country = "CH";
			break;
		case 17:	// Japanese
			country = "JP";
			break;
		case 19:	// Dutch
			if (subCode == 1)
				country = "NL";
			else if (subCode == 2)
				country = "BE";
			break;
		case 22:	// Portuguese
			if (subCode == 2)
				country = "PT";
			else if (subCode == 1)
				country = "BR";
			break;
		case 26:	// Serbo-Croatian
			if (subCode == 2) {
				country  = "YU";
				language = "sh";
			} 
			else if (subCode == 3) {
				country  = "YU";
				language = "sr";
			}
			break;
        case 28:    // Albanian
			country = "AL";
			break;
        case 29:    // Swedish
			if (subCode == 1)
				country = "SE";
			else if (subCode == 2)
				country = "FI";
			break;
        case 32:    // Urdu
			if (subCode == 1)
				country = "PK";
			else if (subCode == 2)
				country = "IN";
			break;
        case 33:    // Indonesian
			country = "ID";
			break;
        case 34:    // Ukrainian
			country = "UA";
			break;
        case 35:    // Belarusian
			country = "BY";
			break;
        case 36:    // Slovenian
			country = "SI";
			break;
        case 37:    // Estonian
			country = "EE";
			break;
        case 39:    // Lithuanian
			if (subCode == 1)
				country = "LT";
			break;
        case 45:    // Basque
			country = "ES";
			break;
		case 54:	// Afrikaans
			country = "ZA";
			break;
        case 62:    // Malay
			if (subCode == 1)
				country = "MY";
			else if (subCode == 2)
				country = "BN";
			break;
        case 96:    // Kashmiri
			if (subCode == 1)
				country = "IN";
			break;
        case 97:    // Nepali
			if (subCode == 2)
				country = "IN";
			break;

		default:
			break;
		}

		// A language with no country rule, or an unmapped sub-code, gets the upper-cased language
		// as country: code 11 "fi" becomes fi_FI, and code 9 with sub-code 9 becomes en_EN.
		if (country == null) {
			country = language.toUpperCase();
		}
		return new Locale(language, country);
	}

	public static int 
	localeToLcid (Locale locale)
	{
		int sortId = DEFAULT_SCRIPT;
		int subCode = DEFAULT_REGION;
		int code = DEFAULT_VARIANT;
		
		String language = locale.getLanguage ();
		String country  = locale.getCountry ();

		// An empty language leaves code 0, so the result is 0.
		if (language.length() != 0) {
			if (language.equals ("sr") || language.equals ("sh")) {
				code = 26;
			}
			else {
				// A linear search returns the first index holding that code. A language not in the
				// table leaves code 0 and skips the sub-code lookup.
				for (int ii=0; ii < LANGUAGE_CODES.length; ii++) {
					if ((LANGUAGE_CODES [ii] != null) && (language.equals (LANGUAGE_CODES [ii]))) {
						code = ii;
						break;
					}
				}
			}

			// we need to get the right sub-code for the country/region
			if ((code != 0) && (country.length() != 0)) {

				String [] idMap = null;
				
				switch (code) {
				case 1:		// Arabic
					idMap = ARABIC_COUNTRY_CODES;
					break;
				case 4:		// Chinese
					idMap = CHINESE_COUNTRY_CODES;
					break;
				case 7:		// German
					idMap = GERMAN_COUNTRY_CODES;
					break;
				case 9:		// English
					idMap = ENGLISH_COUNTRY_CODES;
					break;
				case 10:	// Spanish
					idMap = SPANISH_COUNTRY_CODES;
					break;
				case 12:	// French
					idMap = FRENCH_COUNTRY_CODES;
					break;
				case 16:	// Italian
					if (country.equals ("IT"))
						subCode = 1;
					else if (country.equals ("CH"))
						subCode = 2;
					break;
				case 19:	// Dutch
					if (country.equals ("NL"))
						subCode = 1;
					else if (country.equals ("BE"))
						subCode = 2;
					break;
				case 22:	// Portuguese
					if (country.equals ("PT"))
						subCode = 2;
					else if (country.equals ("BR"))
						subCode = 1;
					break;
				case 26:	// Serbo-Croatian
					if (language.equals ("sh")) {
						subCode = 2;
						idMap = SPANISH_COUNTRY_CODES;
					}
					else if (language.equals ("sr")) {
						subCode = 3;
					}
					idMap = SPANISH_COUNTRY_CODES;
					break;
		        case 29:    // Swedish
					if (country.equals ("SE"))
						subCode = 1;
					else if (country.equals ("FI"))
						subCode = 2;
					break;
		        case 32:    // Urdu
					if (country.equals ("PK"))
						subCode = 1;
					else if (country.equals ("IN"))
						subCode = 2;
					break;
		        case 39:    // Lithuanian
					if (country.equals ("LT"))
						subCode = 1;
					break;
				case 62:    // Malay
					if (country.equals ("MY"))
						subCode = 1;
					else if (country.equals ("BN"))
						subCode = 2;
					break;
				case 96:    // Kashmiri
					if (country.equals ("IN"))
						subCode = 1;
					break;
		        case 97:    // Nepali
					if (country.equals ("IN"))
						subCode = 2;
					break;
				}
				// now run country through the right map
				if (idMap != null) {
					// Reverse lookup by position: en_GB finds "GB" at index 2 in
					// ENGLISH_COUNTRY_CODES, so subCode is 2 and the result is 2 << 10 | 9 =
					// 0x809. A country not in the map keeps the sub-code chosen above.
					for (int i = 0; i < idMap.length; i++) {
						if (country.equals (idMap [i])) {
							subCode = i;
							break;
						}
					}
				}
			}
		}
		// sortId stays 0 here, so the result fits in the low 16 bits.
		return (sortId << 16 | subCode << 10 | code);
	}

	/**
	 * Round-trips the locale through an LCID in raw mode and compares. de_DE encodes as 0x0407 and
	 * decodes back to de_DE, so it is known. Plain "de" encodes with sub-code 0, decodes to de_DE
	 * and is not equal, so it is not.
	 */
	public static boolean
	isKnownLocale (Locale locale)
	{
		Locale i = lcidToLocale (localeToLcid (locale), true);
		return (!(i == null || !locale.equals (i)));
	}
}
