package com.pelvaro.ima.Plugins.Rm2Plugin.alerts;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataOutBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ExtraRecordData;
import com.pelvaro.ima.Ext.Framework.DataTypes.FolderId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.IncomingMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.LongRecordData;
import com.pelvaro.ima.Ext.Framework.DataTypes.OutgoingMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.RecordData;
import com.pelvaro.ima.Ext.Framework.DataTypes.SingleRecordData;
import com.pelvaro.ima.Ext.Framework.session.Session;

import java.util.Iterator;
import java.util.List;

/**
 * Builds request messages for this service and decodes replies. Methods taking a Session write
 * their arguments into a body in declared order and send it. Methods taking an IncomingMessage
 * check the return code, then read the record count and the result. They fill the caller's holders
 * only when the result succeeded and at least one record is present.
 */
public final class RmMonitorSdbsal extends com.pelvaro.ima.Ext.Framework.sal.ServiceAccessLayer implements SessionEncoder {
	/**
	 * Most requests use this timeout; a few set 60 or 120 directly.
	 */
	public static final int DEFAULT_TIMEOUT = 10;

	public RmMonitorSdbsal(com.pelvaro.ima.Ext.Framework.routing.CommandRoute commandRoute) {
		super(commandRoute, (short)23);
	}

	public String toString() {
		return "RMMonitorSDBSAL";
	}

	/**
	 * Delegates with no caller data; each plain and WithData pair below follows the same pattern.
	 */
	public ImaResult encodeEmpty(Session session) {
		return encodeEmptyWithData(session, null);
	}
	public ImaResult encodeEmptyWithData(Session session, Object appSpecificData) {
		DataOutBuffer dataOut = new DataOutBuffer();
		OutgoingMessage msg = createMessage((short)0x500, session, dataOut);
		msg.setVersion((short)0x2);
		msg.setTimeout(DEFAULT_TIMEOUT);
		// Passed through as given; the plain overloads pass null.
		msg.setAppSpecificData(appSpecificData);
		msg.setFlags((byte)0x1, (byte)0);

		// The returned result carries only what router.send reports; no reply is read here.
		return new ImaResult(router.send(msg));
	}

	public ImaResult encodeRecord(IncomingMessage message, RecordData recData) {
		if (message == null || recData == null)
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);

		// Return code 2 maps to a timeout and 1 to an unknown failure. Any other code is treated
		// as a delivered reply and parsed.
		if (message.getReturnCode() == 2)
			return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
		if (message.getReturnCode() == 1)
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);

		try {
			// The record count comes before the result in the reply, so it has to be read first.
			// readRecordCount returns a signed byte, so only counts from 1 to 127 pass the check
			// below.
			byte numrec = message.readRecordCount();

			ImaResult result = message.readResult();
			// On a failed result the holder is not read, and the reply's own result is returned.
			if (result.failed())
				return result;

			if (numrec >= 1)
				recData.read(message);

			return result;
		} catch (ArrayIndexOutOfBoundsException e) {
			return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
		}
	}

	public ImaResult encodeBool(Session session, boolean inData) {
		return encodeBoolWithData(session, inData, null);
	}
	public ImaResult encodeBoolWithData(Session session, boolean inData, Object appSpecificData) {
		DataOutBuffer dataOut = new DataOutBuffer();
		dataOut.write(inData);
		OutgoingMessage msg = createMessage((short)0x501, session, dataOut);
		msg.setVersion((short)0x2);
		msg.setTimeout(DEFAULT_TIMEOUT);
		msg.setAppSpecificData(appSpecificData);
		msg.setFlags((byte)0x1, (byte)0);

		return new ImaResult(router.send(msg));
	}

	public ImaResult encodeHeader(IncomingMessage message) {
		if (message == null)
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);

		if (message.getReturnCode() == 2)
			return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
		if (message.getReturnCode() == 1)
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);

		try {
			// The count is read only to move past it, so that readResult starts at the right
			// offset.
			message.readRecordCount();

			ImaResult result = message.readResult();
			if (result.failed())
				return result;

			//Empty Body
			return result;
		} catch (ArrayIndexOutOfBoundsException e) {
			return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
		}
	}

	public ImaResult encodeNull(Session session) {
		return encodeNullWithData(session, null);
	}
	public ImaResult encodeNullWithData(Session session, Object appSpecificData) {
		DataOutBuffer dataOut = new DataOutBuffer();
		OutgoingMessage msg = createMessage((short)0x502, session, dataOut);
		msg.setVersion((short)0x2);
		msg.setTimeout(DEFAULT_TIMEOUT);
		msg.setAppSpecificData(appSpecificData);
		msg.setFlags((byte)0x1, (byte)0);

		return new ImaResult(router.send(msg));
	}

	public ImaResult encodeLongRecord(IncomingMessage message, LongRecordData recData) {
		if (message == null || recData == null)
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);

		if (message.getReturnCode() == 2)
			return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
		if (message.getReturnCode() == 1)
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);

		try {
			byte numrec = message.readRecordCount();

			ImaResult result = message.readResult();
			if (result.failed())
				return result;

			if (numrec >= 1)
				recData.read(message);

			return result;
		} catch (ArrayIndexOutOfBoundsException e) {
			return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
		}
	}

	public ImaResult encodeLong(Session session, long inData) {
		return encodeLongWithData(session, inData, null);
	}
	public ImaResult encodeLongWithData(Session session, long inData, Object appSpecificData) {
		DataOutBuffer dataOut = new DataOutBuffer();
		dataOut.write(inData);
		OutgoingMessage msg = createMessage((short)0x503, session, dataOut);
		msg.setVersion((short)0x2);
		msg.setTimeout(DEFAULT_TIMEOUT);
		msg.setAppSpecificData(appSpecificData);
		msg.setFlags((byte)0x1, (byte)0);

		return new ImaResult(router.send(msg));
	}

	public ImaResult encodeTrailer(IncomingMessage message) {
		if (message == null)
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);

		if (message.getReturnCode() == 2)
			return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
		if (message.getReturnCode() == 1)
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);

		try {
			message.readRecordCount();

			ImaResult result = message.readResult();
			if (result.failed())
				return result;

			//Empty Body
			return result;
		} catch (ArrayIndexOutOfBoundsException e) {
			return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
		}
	}

	public ImaResult encodeInt(Session session, int inData) {
		return encodeIntWithData(session, inData, null);
	}
	public ImaResult encodeIntWithData(Session session, int inData, Object appSpecificData) {
		DataOutBuffer dataOut = new DataOutBuffer();
		dataOut.write(inData);
		OutgoingMessage msg = createMessage((short)0x504, session, dataOut);
		msg.setVersion((short)0x2);
		msg.setTimeout(DEFAULT_TIMEOUT);
		msg.setAppSpecificData(appSpecificData);
		msg.setFlags((byte)0x1, (byte)0);

		return new ImaResult(router.send(msg));
	}

	public ImaResult encodeListRecord(IncomingMessage message, List out1, List out2, List out3, List out4) {
		if (message == null || out1 == null || out2 == null || out3 == null || out4 == null)
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);

		if (message.getReturnCode() == 2)
			return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
		if (message.getReturnCode() == 1)
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);

		try {
			byte numrec = message.readRecordCount();

			ImaResult result = message.readResult();
			if (result.failed())
				return result;

			if (numrec >= 1) {
				int i;
				int arraySize;
				int bytesLeft;

				// Each entry is prefixed by its size; skip whatever the value did not consume
				arraySize = message.readInt();
				// A list is cleared only once its own count has been read. If a read fails part
				// way, earlier lists stay filled, the current one is partial, and later lists keep
				// their old contents.
				out1.clear();
				for (i = 0; i < arraySize; i++) {
					bytesLeft = message.readInt();
					Integer value = new Integer(message.readInt());
					bytesLeft -= 4;
					message.skip(bytesLeft);
					out1.add(value);
				}

				arraySize = message.readInt();
				out2.clear();
				for (i = 0; i < arraySize; i++) {
					bytesLeft = message.readInt();
					Integer value = new Integer(message.readInt());
					bytesLeft -= 4;
					message.skip(bytesLeft);
					out2.add(value);
				}

				arraySize = message.readInt();
				out3.clear();
				for (i = 0; i < arraySize; i++) {
					bytesLeft = message.readInt();
					Boolean value = new Boolean(message.readBoolean());
					// A boolean consumes one byte, matching the size 1 that
					// encodeListGroupWithData writes for its Boolean entries.
					bytesLeft -= 1;
					message.skip(bytesLeft);
					out3.add(value);
				}

				arraySize = message.readInt();
				out4.clear();
				for (i = 0; i < arraySize; i++) {
					bytesLeft = message.readInt();
					Boolean value = new Boolean(message.readBoolean());
					bytesLeft -= 1;
					message.skip(bytesLeft);
					out4.add(value);
				}
			}

			return result;
		} catch (ArrayIndexOutOfBoundsException e) {
			return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
		}
	}

	public ImaResult encodeListGroup(Session session, List in1, List in2, List in3, List in4, List in5) {
		return encodeListGroupWithData(session, in1, in2, in3, in4, in5, null);
	}
	public ImaResult encodeListGroupWithData(Session session, List in1, List in2, List in3, List in4, List in5, Object appSpecificData) {
		DataOutBuffer dataOut = new DataOutBuffer();

		// This writes five count-prefixed lists, with Integer entries sized 4 and Boolean entries
		// sized 1. in2 to in5 have the same types and order that encodeListRecord reads into out1
		// to out4. A null list or element throws before the message is created.
		dataOut.write(in1.size());
		for (Iterator i = in1.iterator(); i.hasNext();) {
			Integer theEntry = (Integer)i.next();
			dataOut.write(4);
			dataOut.write(theEntry.intValue());
		}

		dataOut.write(in2.size());
		for (Iterator i = in2.iterator(); i.hasNext();) {
			Integer theEntry = (Integer)i.next();
			dataOut.write(4);
			dataOut.write(theEntry.intValue());
		}

		dataOut.write(in3.size());
		for (Iterator i = in3.iterator(); i.hasNext();) {
			Integer theEntry = (Integer)i.next();
			dataOut.write(4);
			dataOut.write(theEntry.intValue());
		}

		dataOut.write(in4.size());
		for (Iterator i = in4.iterator(); i.hasNext();) {
			Boolean theEntry = (Boolean)i.next();
			dataOut.write(1);
			dataOut.write(theEntry.booleanValue());
		}

		dataOut.write(in5.size());
		for (Iterator i = in5.iterator(); i.hasNext();) {
			Boolean theEntry = (Boolean)i.next();
			dataOut.write(1);
			dataOut.write(theEntry.booleanValue());
		}

		OutgoingMessage msg = createMessage((short)0x505, session, dataOut);
		msg.setVersion((short)0x2);
		msg.setTimeout(DEFAULT_TIMEOUT);
		msg.setAppSpecificData(appSpecificData);
		msg.setFlags((byte)0x1, (byte)0);

		return new ImaResult(router.send(msg));
	}

	public ImaResult encodeSeparator(IncomingMessage message) {
		if (message == null)
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);

		if (message.getReturnCode() == 2)
			return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
		if (message.getReturnCode() == 1)
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);

		try {
			message.readRecordCount();

			ImaResult result = message.readResult();
			if (result.failed())
				return result;

			//Empty Body
			return result;
		} catch (ArrayIndexOutOfBoundsException e) {
			return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
		}
	}

	public ImaResult encodeFlag(Session session) {
		return encodeFlagWithData(session, null);
	}
	public ImaResult encodeFlagWithData(Session session, Object appSpecificData) {
		DataOutBuffer dataOut = new DataOutBuffer();
		OutgoingMessage msg = createMessage((short)0x510, session, dataOut);
		msg.setVersion((short)0x2);
		msg.setTimeout(DEFAULT_TIMEOUT);
		msg.setAppSpecificData(appSpecificData);
		msg.setFlags((byte)0x1, (byte)0);

		return new ImaResult(router.send(msg));
	}

	public ImaResult encodeIntAlt(Session session, int inData) {
		return encodeIntAltWithData(session, inData, null);
	}
	public ImaResult encodeIntAltWithData(Session session, int inData, Object appSpecificData) {
		DataOutBuffer dataOut = new DataOutBuffer();
		dataOut.write(inData);
		OutgoingMessage msg = createMessage((short)0x50B, session, dataOut);
		msg.setVersion((short)0x2);
		msg.setTimeout(DEFAULT_TIMEOUT);
		msg.setAppSpecificData(appSpecificData);
		msg.setFlags((byte)0x1, (byte)0);

		return new ImaResult(router.send(msg));
	}

	public ImaResult encodeFooter(IncomingMessage message) {
		if (message == null)
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);

		if (message.getReturnCode() == 2)
			return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
		if (message.getReturnCode() == 1)
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);

		try {
			message.readRecordCount();

			ImaResult result = message.readResult();
			if (result.failed())
				return result;

			//Empty Body
			return result;
		} catch (ArrayIndexOutOfBoundsException e) {
			return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
		}
	}

	public ImaResult encodeObject(Session session, FolderId obj) {
		return encodeObjectWithData(session, obj, null);
	}
	public ImaResult encodeObjectWithData(Session session, FolderId obj, Object appSpecificData) {
		DataOutBuffer dataOut = new DataOutBuffer();
		OutgoingMessage msg = createMessage((short)0x50C, session, dataOut);
		msg.setVersion((short)0x2);
		msg.setTimeout(DEFAULT_TIMEOUT);
		msg.setAppSpecificData(appSpecificData);
		msg.setFlags((byte)0x1, (byte)0);

		// With a null obj no folder id is set, so the message keeps whatever createMessage gave
		// it.
		if (obj != null) {
			msg.setFolderId(obj.getId());
		}
		return new ImaResult(router.send(msg));
	}

	public ImaResult encodeLongPair(IncomingMessage message, LongRecordData out1, LongRecordData out2) {
		if (message == null || out1 == null || out2 == null)
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);

		if (message.getReturnCode() == 2)
			return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
		if (message.getReturnCode() == 1)
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);

		try {
			byte numrec = message.readRecordCount();

			ImaResult result = message.readResult();
			if (result.failed())
				return result;

			// Both holders come from the one record and are read back to back. Swapping the two
			// reads would give each holder the other's bytes.
			if (numrec >= 1) {
				out1.read(message);
				out2.read(message);
			}

			return result;
		} catch (ArrayIndexOutOfBoundsException e) {
			return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
		}
	}

	public ImaResult encodeMixedRecord(IncomingMessage message, RecordData out1, SingleRecordData out2, SingleRecordData out3, RecordData out4, ExtraRecordData out5) {
		if (message == null || out1 == null || out2 == null || out3 == null || out4 == null || out5 == null)
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);

		if (message.getReturnCode() == 2)
			return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
		if (message.getReturnCode() == 1)
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);

		try {
			byte numrec = message.readRecordCount();

			ImaResult result = message.readResult();
			if (result.failed())
				return result;

			if (numrec >= 1) {
				// Holders are read strictly in parameter order, each consuming its own part of the
				// record. Reordering them misaligns every later read.
				out1.read(message);
				out2.read(message);
				out3.read(message);
				out4.read(message);
				out5.read(message);
			}

			return result;
		} catch (ArrayIndexOutOfBoundsException e) {
			return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
		}
	}

	public ImaResult encodeFlaggedString(Session session, boolean in1, int in2, int in3, boolean in4, String in5) {
		return encodeFlaggedStringWithData(session, in1, in2, in3, in4, in5, null);
	}
	public ImaResult encodeFlaggedStringWithData(Session session, boolean in1, int in2, int in3, boolean in4, String in5, Object appSpecificData) {
		DataOutBuffer dataOut = new DataOutBuffer();
		// The field order is the wire order. encodeFlaggedIndexedStringWithData writes the same
		// five fields followed by in6, under version 5 instead of 2.
		dataOut.write(in1);
		dataOut.write(in2);
		dataOut.write(in3);
		dataOut.write(in4);
		dataOut.write(in5);
		OutgoingMessage msg = createMessage((short)0x511, session, dataOut);
		msg.setVersion((short)0x2);
		msg.setTimeout(DEFAULT_TIMEOUT);
		msg.setAppSpecificData(appSpecificData);
		msg.setFlags((byte)0x1, (byte)0);

		return new ImaResult(router.send(msg));
	}

	public ImaResult encodeMarker(IncomingMessage message) {
		if (message == null)
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);

		if (message.getReturnCode() == 2)
			return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
		if (message.getReturnCode() == 1)
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);

		try {
			message.readRecordCount();

			ImaResult result = message.readResult();
			if (result.failed())
				return result;

			//Empty Body
			return result;
		} catch (ArrayIndexOutOfBoundsException e) {
			return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
		}
	}

	public ImaResult encodeIndexedList(Session session, int in1, List in2) {
		return encodeIndexedListWithData(session, in1, in2, null);
	}
	public ImaResult encodeIndexedListWithData(Session session, int in1, List in2, Object appSpecificData) {
		DataOutBuffer dataOut = new DataOutBuffer();

		dataOut.write(in1);

		// The count follows in1, and each entry carries the size 4 ahead of its value.
		dataOut.write(in2.size());
		for (Iterator i = in2.iterator(); i.hasNext();) {
			Integer theEntry = (Integer)i.next();
			dataOut.write(4);
			dataOut.write(theEntry.intValue());

		}
		OutgoingMessage msg = createMessage((short)0x512, session, dataOut);
		// This request uses version 4 and a timeout of 120, where most requests here use version 2
		// and DEFAULT_TIMEOUT.
		msg.setVersion((short)0x4);
		msg.setTimeout(120);
		msg.setAppSpecificData(appSpecificData);
		msg.setFlags((byte)0x1, (byte)0);

		return new ImaResult(router.send(msg));
	}

	public ImaResult encodeGroup(IncomingMessage message) {
		if (message == null)
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);

		if (message.getReturnCode() == 2)
			return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
		if (message.getReturnCode() == 1)
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);

		try {
			message.readRecordCount();

			ImaResult result = message.readResult();
			if (result.failed())
				return result;

			//Empty Body
			return result;
		} catch (ArrayIndexOutOfBoundsException e) {
			return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
		}
	}

	public ImaResult encodeByte(Session session) {
		return encodeByteWithData(session, null);
	}
	public ImaResult encodeByteWithData(Session session, Object appSpecificData) {
		DataOutBuffer dataOut = new DataOutBuffer();
		OutgoingMessage msg = createMessage((short)0x513, session, dataOut);
		msg.setVersion((short)0x2);
		msg.setTimeout(DEFAULT_TIMEOUT);
		msg.setAppSpecificData(appSpecificData);
		msg.setFlags((byte)0x1, (byte)0);

		return new ImaResult(router.send(msg));
	}

	public ImaResult encodeSingle(IncomingMessage message, SingleRecordData out1) {
		if (message == null || out1 == null)
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);

		if (message.getReturnCode() == 2)
			return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
		if (message.getReturnCode() == 1)
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);

		try {
			byte numrec = message.readRecordCount();

			ImaResult result = message.readResult();
			if (result.failed())
				return result;

			if (numrec >= 1) {
				out1.read(message);
			}

			return result;
		} catch (ArrayIndexOutOfBoundsException e) {
			return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
		}
	}

	public ImaResult encodeObjectAlt(Session session, FolderId obj) {
		return encodeObjectAltWithData(session, obj, null);
	}
	public ImaResult encodeObjectAltWithData(Session session, FolderId obj, Object appSpecificData) {
		DataOutBuffer dataOut = new DataOutBuffer();
		OutgoingMessage msg = createMessage((short)0x514, session, dataOut);
		msg.setVersion((short)0x5);
		msg.setTimeout(DEFAULT_TIMEOUT);
		msg.setAppSpecificData(appSpecificData);
		// This is the only request in this class that passes 0x0 as the first flag.
		msg.setFlags((byte)0x0, (byte)0);

		if (obj != null) {
			msg.setFolderId(obj.getId());
		}
		return new ImaResult(router.send(msg));
	}

	public ImaResult encodeTail(IncomingMessage message) {
		if (message == null)
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);

		if (message.getReturnCode() == 2)
			return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
		if (message.getReturnCode() == 1)
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);

		try {
			message.readRecordCount();

			ImaResult result = message.readResult();
			if (result.failed())
				return result;

			//Empty Body
			return result;
		} catch (ArrayIndexOutOfBoundsException e) {
			return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
		}
	}

	public ImaResult encodeShort(Session session) {
		return encodeShortWithData(session, null);
	}
	public ImaResult encodeShortWithData(Session session, Object appSpecificData) {
		DataOutBuffer dataOut = new DataOutBuffer();
		OutgoingMessage msg = createMessage((short)0x515, session, dataOut);
		msg.setVersion((short)0x5);
		msg.setTimeout(DEFAULT_TIMEOUT);
		msg.setAppSpecificData(appSpecificData);
		msg.setFlags((byte)0x1, (byte)0);

		return new ImaResult(router.send(msg));
	}

	public ImaResult encodeFullRecord(IncomingMessage message, RecordData out1, SingleRecordData out2, SingleRecordData out3, RecordData out4, ExtraRecordData out5, SingleRecordData out6) {
		if (message == null || out1 == null || out2 == null || out3 == null || out4 == null || out5 == null || out6 == null)
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);

		if (message.getReturnCode() == 2)
			return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
		if (message.getReturnCode() == 1)
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);

		try {
			byte numrec = message.readRecordCount();

			ImaResult result = message.readResult();
			if (result.failed())
				return result;

			if (numrec >= 1) {
				// These are the same five holders encodeMixedRecord reads, in the same order, with
				// out6 read last.
				out1.read(message);
				out2.read(message);
				out3.read(message);
				out4.read(message);
				out5.read(message);
				out6.read(message);
			}

			return result;
		} catch (ArrayIndexOutOfBoundsException e) {
			return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
		}
	}

	public ImaResult encodeFlaggedIndexedString(Session session, boolean in1, int in2, int in3, boolean in4, String in5, int in6) {
		return encodeFlaggedIndexedStringWithData(session, in1, in2, in3, in4, in5, in6, null);
	}
	public ImaResult encodeFlaggedIndexedStringWithData(Session session, boolean in1, int in2, int in3, boolean in4, String in5, int in6, Object appSpecificData) {
		DataOutBuffer dataOut = new DataOutBuffer();
		dataOut.write(in1);
		dataOut.write(in2);
		dataOut.write(in3);
		dataOut.write(in4);
		dataOut.write(in5);
		dataOut.write(in6);
		OutgoingMessage msg = createMessage((short)0x516, session, dataOut);
		msg.setVersion((short)0x5);
		msg.setTimeout(DEFAULT_TIMEOUT);
		msg.setAppSpecificData(appSpecificData);
		msg.setFlags((byte)0x1, (byte)0);

		return new ImaResult(router.send(msg));
	}

	public ImaResult encodeCounter(IncomingMessage message) {
		if (message == null)
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);

		if (message.getReturnCode() == 2)
			return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
		if (message.getReturnCode() == 1)
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);

		try {
			message.readRecordCount();

			ImaResult result = message.readResult();
			if (result.failed())
				return result;

			//Empty Body
			return result;
		} catch (ArrayIndexOutOfBoundsException e) {
			return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
		}
	}

	public ImaResult encodeDetailedRecord(Session session, String in1, boolean in2, int in3, int in4, int in5, int in6, int in7, int in8, int in9, List in10) {
		return encodeDetailedRecordWithData(session, in1, in2, in3, in4, in5, in6, in7, in8, in9, in10, null);
	}
	public ImaResult encodeDetailedRecordWithData(Session session, String in1, boolean in2, int in3, int in4, int in5, int in6, int in7, int in8, int in9, List in10, Object appSpecificData) {
		DataOutBuffer dataOut = new DataOutBuffer();

		// Written in declared order: the string, the boolean, seven ints, then the count-prefixed
		// Integer list with size 4 per entry.
		dataOut.write(in1);
		dataOut.write(in2);
		dataOut.write(in3);
		dataOut.write(in4);
		dataOut.write(in5);
		dataOut.write(in6);
		dataOut.write(in7);
		dataOut.write(in8);
		dataOut.write(in9);

		dataOut.write(in10.size());
		for (Iterator i = in10.iterator(); i.hasNext();) {
			Integer theEntry = (Integer)i.next();
			dataOut.write(4);
			dataOut.write(theEntry.intValue());

		}
		OutgoingMessage msg = createMessage((short)0x517, session, dataOut);
		msg.setVersion((short)0x5);
		msg.setTimeout(DEFAULT_TIMEOUT);
		msg.setAppSpecificData(appSpecificData);
		msg.setFlags((byte)0x1, (byte)0);

		return new ImaResult(router.send(msg));
	}

	public ImaResult encodeMeta(IncomingMessage message) {
		if (message == null)
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);

		if (message.getReturnCode() == 2)
			return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
		if (message.getReturnCode() == 1)
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);

		try {
			message.readRecordCount();

			ImaResult result = message.readResult();
			if (result.failed())
				return result;

			//Empty Body
			return result;
		} catch (ArrayIndexOutOfBoundsException e) {
			return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
		}
	}

	public ImaResult encodeObjectList(Session session, FolderId obj) {
		return encodeObjectListWithData(session, obj, null);
	}
	public ImaResult encodeObjectListWithData(Session session, FolderId obj, Object appSpecificData) {
		DataOutBuffer dataOut = new DataOutBuffer();
		OutgoingMessage msg = createMessage((short)0x518, session, dataOut);
		msg.setVersion((short)0x5);
		// This request uses 60 instead of DEFAULT_TIMEOUT.
		msg.setTimeout(60);
		msg.setAppSpecificData(appSpecificData);
		msg.setFlags((byte)0x1, (byte)0);

		if (obj != null) {
			msg.setFolderId(obj.getId());
		}
		return new ImaResult(router.send(msg));
	}

	public ImaResult encodeLargeRecord(IncomingMessage message, List out1, List out2, List out3, List out4, List out5, List out6, List out7, List out8, List out9, List out10, List out11) {
		if (message == null || out1 == null || out2 == null || out3 == null || out4 == null || out5 == null || out6 == null || out7 == null || out8 == null || out9 == null || out10 == null || out11 == null)
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);

		if (message.getReturnCode() == 2)
			return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
		if (message.getReturnCode() == 1)
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);

		try {
			byte numrec = message.readRecordCount();

			ImaResult result = message.readResult();
			if (result.failed())
				return result;

			if (numrec >= 1) {
				int i;
				int arraySize;
				int bytesLeft;

				int len;

				// Each entry is prefixed by its size; skip whatever the value did not consume
				arraySize = message.readInt();
				out1.clear();
				for (i = 0; i < arraySize; i++) {
					// Long entries below subtract 8 and Integer entries 4, so a prefix equal to
					// the value's width skips nothing.
					bytesLeft = message.readInt();
					String value = message.readString();
					len = value.length() + 1;
					// Strings are sized as two bytes per character plus a two-byte terminator, the
					// same formula invokeRequest writes. For "abc" the prefix is 8, since (3 + 1)
					// * 2 = 8, so nothing is skipped. Any bytes the sender put past the string are
					// skipped, so the next read starts at the next entry's size prefix.
					bytesLeft -= (len * 2);
					message.skip(bytesLeft);
					out1.add(value);
				}

				arraySize = message.readInt();
				out2.clear();
				for (i = 0; i < arraySize; i++) {
					bytesLeft = message.readInt();
					String value = message.readString();
					len = value.length() + 1;
					bytesLeft -= (len * 2);
					message.skip(bytesLeft);
					out2.add(value);
				}

				arraySize = message.readInt();
				out3.clear();
				for (i = 0; i < arraySize; i++) {
					bytesLeft = message.readInt();
					Long value = new Long(message.readLong());
					bytesLeft -= 8;
					message.skip(bytesLeft);
					out3.add(value);
				}

				arraySize = message.readInt();
				out4.clear();
				for (i = 0; i < arraySize; i++) {
					bytesLeft = message.readInt();
					Long value = new Long(message.readLong());
					bytesLeft -= 8;
					message.skip(bytesLeft);
					out4.add(value);
				}

				arraySize = message.readInt();
				out5.clear();
				for (i = 0; i < arraySize; i++) {
					bytesLeft = message.readInt();
					Long value = new Long(message.readLong());
					bytesLeft -= 8;
					message.skip(bytesLeft);
					out5.add(value);
				}

				arraySize = message.readInt();
				out6.clear();
				for (i = 0; i < arraySize; i++) {
					bytesLeft = message.readInt();
					Long value = new Long(message.readLong());
					bytesLeft -= 8;
					message.skip(bytesLeft);
					out6.add(value);
				}

				arraySize = message.readInt();
				out7.clear();
				for (i = 0; i < arraySize; i++) {
					bytesLeft = message.readInt();
					Long value = new Long(message.readLong());
					bytesLeft -= 8;
					message.skip(bytesLeft);
					out7.add(value);
				}

				arraySize = message.readInt();
				out8.clear();
				for (i = 0; i < arraySize; i++) {
					bytesLeft = message.readInt();
					Long value = new Long(message.readLong());
					bytesLeft -= 8;
					message.skip(bytesLeft);
					out8.add(value);
				}

				arraySize = message.readInt();
				out9.clear();
				for (i = 0; i < arraySize; i++) {
					bytesLeft = message.readInt();
					Integer value = new Integer(message.readInt());
					bytesLeft -= 4;
					message.skip(bytesLeft);
					out9.add(value);
				}

				arraySize = message.readInt();
				out10.clear();
				for (i = 0; i < arraySize; i++) {
					bytesLeft = message.readInt();
					String value = message.readString();
					len = value.length() + 1;
					bytesLeft -= (len * 2);
					message.skip(bytesLeft);
					out10.add(value);
				}

				arraySize = message.readInt();
				out11.clear();
				for (i = 0; i < arraySize; i++) {
					bytesLeft = message.readInt();
					Long value = new Long(message.readLong());
					bytesLeft -= 8;
					message.skip(bytesLeft);
					out11.add(value);
				}
			}

			return result;
		} catch (ArrayIndexOutOfBoundsException e) {
			return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
		}
	}

	public ImaResult invokeRequest(Session session, int in1, String in2, List in3, List in4, List in5, List in6, List in7, List in8, List in9, List in10, List in11, List in12, List in13, List in14) {
		return invokeRequest(session, in1, in2, in3, in4, in5, in6, in7, in8, in9, in10, in11, in12, in13, in14, null);
	}
	public ImaResult invokeRequest(Session session, int in1, String in2, List in3, List in4, List in5, List in6, List in7, List in8, List in9, List in10, List in11, List in12, List in13, List in14, Object appSpecificData) {
		DataOutBuffer dataOut = new DataOutBuffer();

		// The write order is the wire order: in1, in2, then the twelve lists in3 to in14.
		// Reordering these writes changes the layout the receiver reads.
		dataOut.write(in1);
		dataOut.write(in2);

		dataOut.write(in3.size());
		for (Iterator i = in3.iterator(); i.hasNext();) {
			Integer theEntry = (Integer)i.next();
			// Each entry is prefixed by its own byte size, 4 for an Integer and 8 for a Long. An
			// element of another type throws ClassCastException, and the request is not sent.
			dataOut.write(4);
			dataOut.write(theEntry.intValue());

		}
		dataOut.write(in4.size());
		for (Iterator i = in4.iterator(); i.hasNext();) {
			String theEntry = (String)i.next();
			// The size written must equal what encodeLargeRecord subtracts for a string, (length +
			// 1) * 2, so "ab" writes 6. String.length counts UTF-16 units, so a character outside
			// the basic plane counts as two. A null entry throws NullPointerException before
			// anything is sent.
			dataOut.write((theEntry.length() + 1) * 2);
			dataOut.write(theEntry);
		}

		dataOut.write(in5.size());
		for (Iterator i = in5.iterator(); i.hasNext();) {
			String theEntry = (String)i.next();
			dataOut.write((theEntry.length() + 1) * 2);
			dataOut.write(theEntry);
		}

		dataOut.write(in6.size());
		for (Iterator i = in6.iterator(); i.hasNext();) {
			Long theEntry = (Long)i.next();
			dataOut.write(8);
			dataOut.write(theEntry.longValue());

		}
		dataOut.write(in7.size());
		for (Iterator i = in7.iterator(); i.hasNext();) {
			Long theEntry = (Long)i.next();
			dataOut.write(8);
			dataOut.write(theEntry.longValue());

		}
		dataOut.write(in8.size());
		for (Iterator i = in8.iterator(); i.hasNext();) {
			Long theEntry = (Long)i.next();
			dataOut.write(8);
			dataOut.write(theEntry.longValue());

		}
		dataOut.write(in9.size());
		for (Iterator i = in9.iterator(); i.hasNext();) {
			Long theEntry = (Long)i.next();
			dataOut.write(8);
			dataOut.write(theEntry.longValue());

		}
		dataOut.write(in10.size());
		for (Iterator i = in10.iterator(); i.hasNext();) {
			Long theEntry = (Long)i.next();
			dataOut.write(8);
			dataOut.write(theEntry.longValue());

		}
		dataOut.write(in11.size());
		for (Iterator i = in11.iterator(); i.hasNext();) {
			Long theEntry = (Long)i.next();
			dataOut.write(8);
			dataOut.write(theEntry.longValue());

		}
		dataOut.write(in12.size());
		for (Iterator i = in12.iterator(); i.hasNext();) {
			Integer theEntry = (Integer)i.next();
			dataOut.write(4);
			dataOut.write(theEntry.intValue());

		}
		dataOut.write(in13.size());
		for (Iterator i = in13.iterator(); i.hasNext();) {
			String theEntry = (String)i.next();
			dataOut.write((theEntry.length() + 1) * 2);
			dataOut.write(theEntry);
		}

		dataOut.write(in14.size());
		for (Iterator i = in14.iterator(); i.hasNext();) {
			Long theEntry = (Long)i.next();
			dataOut.write(8);
			dataOut.write(theEntry.longValue());

		}
		OutgoingMessage msg = createMessage((short)0x519, session, dataOut);
		msg.setVersion((short)0x5);
		// This request and encodeIndexedListWithData use 120 instead of DEFAULT_TIMEOUT.
		msg.setTimeout(120);
		msg.setAppSpecificData(appSpecificData);
		msg.setFlags((byte)0x1, (byte)0);

		return new ImaResult(router.send(msg));
	}

	public ImaResult encodeMapping(IncomingMessage message) {
		if (message == null)
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);

		if (message.getReturnCode() == 2)
			return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
		if (message.getReturnCode() == 1)
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);

		try {
			message.readRecordCount();

			ImaResult result = message.readResult();
			if (result.failed())
				return result;

			//Empty Body
			return result;
		} catch (ArrayIndexOutOfBoundsException e) {
			return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
		}
	}

	public ImaResult encodeTriple(Session session, String str1, String str2, String str3) {
		return encodeTripleWithData(session, str1, str2, str3, null);
	}
	public ImaResult encodeTripleWithData(Session session, String str1, String str2, String str3, Object appSpecificData) {
		DataOutBuffer dataOut = new DataOutBuffer();
		dataOut.write(str1);
		dataOut.write(str2);
		dataOut.write(str3);
		OutgoingMessage msg = createMessage((short)0x51B, session, dataOut);
		// This is the only request in this class set to version 6.
		msg.setVersion((short)0x6);
		msg.setTimeout(DEFAULT_TIMEOUT);
		msg.setAppSpecificData(appSpecificData);
		msg.setFlags((byte)0x1, (byte)0);

		return new ImaResult(router.send(msg));
	}

	public ImaResult encodeLongPairAlt(IncomingMessage message, LongRecordData out1, LongRecordData out2) {
		if (message == null || out1 == null || out2 == null)
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);

		if (message.getReturnCode() == 2)
			return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
		if (message.getReturnCode() == 1)
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);

		try {
			byte numrec = message.readRecordCount();

			ImaResult result = message.readResult();
			if (result.failed())
				return result;

			if (numrec >= 1) {
				out1.read(message);
				out2.read(message);
			}

			return result;
		} catch (ArrayIndexOutOfBoundsException e) {
			return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
		}
	}
}
