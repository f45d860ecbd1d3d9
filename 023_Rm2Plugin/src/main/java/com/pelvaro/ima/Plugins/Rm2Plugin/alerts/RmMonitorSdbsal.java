/*
 * Sends numbered requests to one service through the base class's message helpers, and turns the
 * service's replies into framework results plus caller-owned holders or lists. Each sender fills a
 * CommandBuffer, wraps it with createMessageWithHandle under its own message code, sets opcode,
 * timeout, caller payload and opcode bytes, then wraps sendMessage's return in an OperationResult.
 * Each reply reader maps status 2 to a timeout and status 1 to an unknown failure before touching
 * the body, then reads a one-byte record count and a result value in that fixed order. List fields
 * travel as a count followed by entries that each carry their own byte size, so writers and
 * readers must agree on both field order and per-entry sizes.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alerts;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.LongValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

import java.util.Iterator;
import java.util.List;

/**
 * Builds request messages for this service and decodes replies. Methods taking a Scorer write
 * their arguments into a body in declared order and send it. Methods taking an ImaEvent
 * check the return code, then read the record count and the result. They fill the caller's holders
 * only when the result succeeded and at least one record is present.
 */
public final class RmMonitorSdbsal extends com.pelvaro.ima.Ext.Framework.sal.ServiceAccessLayer implements SessionEncoder {
	/**
	 * Timeout given to most requests; the indexed-list and large-group requests use 120 and the
	 * object-list request uses 60 instead.
	 */
	public static final int DEFAULT_TIMEOUT = 10;

	/**
	 * Binds this layer to the given event route; the fixed short passed alongside it goes to the
	 * base class unchanged.
	 */
	public RmMonitorSdbsal(com.pelvaro.ima.Ext.Framework.connection.EventPlugin commandRoute) {
		super(commandRoute, (short)23);
	}

	/**
	 * Gives a fixed label rather than any per-instance detail, so every instance prints the same
	 * text.
	 */
	public String toString() {
		return "RMMonitorSDBSAL";
	}

	/**
	 * Same request as encodeEmptyWithData with a null payload, so no caller data is attached to
	 * the message.
	 */
	public OperationResult encodeEmpty(Scorer session) {
		return encodeEmptyWithData(session, null);
	}
	public OperationResult encodeEmptyWithData(Scorer session, Object appSpecificData) {
		// Body stays empty: the request carries only the message code and header settings.
		CommandBuffer dataOut = new CommandBuffer();
		// createMessageWithHandle ties the message to the session and the buffer; each sender in
		// this class passes a different code here.
		ImaEvent msg = createMessageWithHandle((short)0x500, session, dataOut);
		msg.setOpcode((short)0x2);
		msg.setTimeout(DEFAULT_TIMEOUT);
		// appSpecificData is stored on the message as given; the shorter overload passes null.
		msg.setPayload(appSpecificData);
		msg.setOpcodeBytes((byte)0x1, (byte)0);

		// The result reflects only the send; replies are decoded by the methods that take an
		// ImaEvent.
		return new OperationResult(sendMessage(msg));
	}

	/**
	 * Decodes a reply carrying one boolean record. Null arguments are rejected before the status
	 * is consulted, so a null holder yields IMA_RESULT_POINTER_IS_NULL even for a timed-out
	 * message.
	 */
	public OperationResult encodeRecord(ImaEvent message, BooleanValue recData) {
		if (message == null || recData == null)
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);

		// Status 2 maps to a timeout and status 1 to an unknown failure; any other status falls
		// through to body decoding. The body is not read in either error case.
		if (message.getStatus() == 2)
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		if (message.getStatus() == 1)
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);

		try {
			// The record count precedes the result value, so it must be read first even though it
			// is only used after the result check. numrec is a signed byte, so a wire value above
			// 127 reads as negative and fails the >= 1 test below.
			byte numrec = message.readByte();

			// readBfValue consumes the result part of the body; its failure check decides whether
			// any record data is read.
			OperationResult result = message.readBfValue();
			// On a failed result the holder is left as it was and that failure is returned.
			if (result.isFailure())
				return result;

			// A count of 0 returns the successful result with recData unchanged, so the result
			// alone does not show whether the holder was refreshed.
			if (numrec >= 1)
				recData.readFrom(message);

			return result;
		} catch (ArrayIndexOutOfBoundsException e) {
			// An ArrayIndexOutOfBoundsException raised by any read is reported as
			// IMA_RESULT_READEXCEPTION; other exception types are not caught here.
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Overload that passes a null payload to encodeBoolWithData.
	 */
	public OperationResult encodeBool(Scorer session, boolean inData) {
		return encodeBoolWithData(session, inData, null);
	}
	public OperationResult encodeBoolWithData(Scorer session, boolean inData, Object appSpecificData) {
		CommandBuffer dataOut = new CommandBuffer();
		// The boolean is the entire body and is written before the buffer goes to
		// createMessageWithHandle, matching the fill-then-wrap order every sender here uses.
		dataOut.writeBoolean(inData);
		ImaEvent msg = createMessageWithHandle((short)0x501, session, dataOut);
		// Opcode 0x2 with opcode bytes (0x1, 0) is shared by most requests here; the ones using
		// 0x4, 0x5, 0x6 or bytes (0x0, 0) set those in their own methods.
		msg.setOpcode((short)0x2);
		msg.setTimeout(DEFAULT_TIMEOUT);
		msg.setPayload(appSpecificData);
		msg.setOpcodeBytes((byte)0x1, (byte)0);

		return new OperationResult(sendMessage(msg));
	}

	/**
	 * Decodes a reply with no record data: after the status checks it consumes the count byte and
	 * the result value and returns that result.
	 */
	public OperationResult encodeHeader(ImaEvent message) {
		if (message == null)
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);

		if (message.getStatus() == 2)
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		if (message.getStatus() == 1)
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);

		try {
			// The count is read only to move past it; its value does not change the outcome.
			message.readByte();

			OperationResult result = message.readBfValue();
			if (result.isFailure())
				return result;

			//Empty Body
			return result;
		} catch (ArrayIndexOutOfBoundsException e) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Overload of encodeNullWithData with no payload.
	 */
	public OperationResult encodeNull(Scorer session) {
		return encodeNullWithData(session, null);
	}
	public OperationResult encodeNullWithData(Scorer session, Object appSpecificData) {
		// Empty body, like encodeEmptyWithData; only the message code differs.
		CommandBuffer dataOut = new CommandBuffer();
		ImaEvent msg = createMessageWithHandle((short)0x502, session, dataOut);
		msg.setOpcode((short)0x2);
		msg.setTimeout(DEFAULT_TIMEOUT);
		msg.setPayload(appSpecificData);
		msg.setOpcodeBytes((byte)0x1, (byte)0);

		return new OperationResult(sendMessage(msg));
	}

	/**
	 * Decodes a reply holding one long record into recData, with the same status, count and result
	 * order as encodeRecord.
	 */
	public OperationResult encodeLongRecord(ImaEvent message, LongValue recData) {
		if (message == null || recData == null)
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);

		if (message.getStatus() == 2)
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		if (message.getStatus() == 1)
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);

		try {
			byte numrec = message.readByte();

			OperationResult result = message.readBfValue();
			if (result.isFailure())
				return result;

			// recData reads its own bytes from the current message position, which is just past
			// the result value.
			if (numrec >= 1)
				recData.readFrom(message);

			return result;
		} catch (ArrayIndexOutOfBoundsException e) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Overload that passes a null payload to encodeLongWithData.
	 */
	public OperationResult encodeLong(Scorer session, long inData) {
		return encodeLongWithData(session, inData, null);
	}
	public OperationResult encodeLongWithData(Scorer session, long inData, Object appSpecificData) {
		CommandBuffer dataOut = new CommandBuffer();
		// The long is the only body field.
		dataOut.writeLong(inData);
		ImaEvent msg = createMessageWithHandle((short)0x503, session, dataOut);
		msg.setOpcode((short)0x2);
		msg.setTimeout(DEFAULT_TIMEOUT);
		msg.setPayload(appSpecificData);
		msg.setOpcodeBytes((byte)0x1, (byte)0);

		return new OperationResult(sendMessage(msg));
	}

	/**
	 * Bodiless reply reader with the same steps as encodeHeader.
	 */
	public OperationResult encodeTrailer(ImaEvent message) {
		if (message == null)
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);

		if (message.getStatus() == 2)
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		if (message.getStatus() == 1)
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);

		try {
			message.readByte();

			OperationResult result = message.readBfValue();
			if (result.isFailure())
				return result;

			//Empty Body
			return result;
		} catch (ArrayIndexOutOfBoundsException e) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Overload that passes a null payload to encodeIntWithData.
	 */
	public OperationResult encodeInt(Scorer session, int inData) {
		return encodeIntWithData(session, inData, null);
	}
	public OperationResult encodeIntWithData(Scorer session, int inData, Object appSpecificData) {
		CommandBuffer dataOut = new CommandBuffer();
		// Single int body; encodeIntAltWithData sends the same layout under another message code.
		dataOut.writeInt(inData);
		ImaEvent msg = createMessageWithHandle((short)0x504, session, dataOut);
		msg.setOpcode((short)0x2);
		msg.setTimeout(DEFAULT_TIMEOUT);
		msg.setPayload(appSpecificData);
		msg.setOpcodeBytes((byte)0x1, (byte)0);

		return new OperationResult(sendMessage(msg));
	}

	/**
	 * Decodes a reply carrying four lists, two of Integer then two of Boolean, each as a count
	 * followed by size-prefixed entries. Every list must be non-null because each is cleared and
	 * refilled in place.
	 */
	public OperationResult encodeListRecord(ImaEvent message, List out1, List out2, List out3, List out4) {
		if (message == null || out1 == null || out2 == null || out3 == null || out4 == null)
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);

		if (message.getStatus() == 2)
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		if (message.getStatus() == 1)
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);

		try {
			byte numrec = message.readByte();

			OperationResult result = message.readBfValue();
			if (result.isFailure())
				return result;

			// Lists are touched only when the count is at least 1; otherwise all four keep their
			// previous contents.
			if (numrec >= 1) {
				int i;
				int arraySize;
				int bytesLeft;

				// Each entry is prefixed by its size; skip whatever the value did not consume
				arraySize = message.readInt();
				// Clearing happens after the count is read, so a read failure on the count leaves
				// this list untouched while a failure inside the loop leaves it partly filled;
				// lists cleared earlier in this call stay replaced either way.
				out1.clear();
				for (i = 0; i < arraySize; i++) {
					// Example: a declared size of 6 for an int entry reads 4 bytes of value and
					// skips the remaining 2, keeping the next entry aligned; a declared size of 4
					// skips 0.
					bytesLeft = message.readInt();
					Integer value = new Integer(message.readInt());
					bytesLeft -= 4;
					message.skipBytes(bytesLeft);
					out1.add(value);
				}

				// Second Integer list, decoded the same way as out1.
				arraySize = message.readInt();
				out2.clear();
				for (i = 0; i < arraySize; i++) {
					bytesLeft = message.readInt();
					Integer value = new Integer(message.readInt());
					bytesLeft -= 4;
					message.skipBytes(bytesLeft);
					out2.add(value);
				}

				arraySize = message.readInt();
				out3.clear();
				for (i = 0; i < arraySize; i++) {
					bytesLeft = message.readInt();
					// Boolean entries consume one byte, so a declared size of 1 skips nothing.
					Boolean value = new Boolean(message.readBoolean());
					bytesLeft -= 1;
					message.skipBytes(bytesLeft);
					out3.add(value);
				}

				// Last list; the method returns the result read earlier, not a per-list status.
				arraySize = message.readInt();
				out4.clear();
				for (i = 0; i < arraySize; i++) {
					bytesLeft = message.readInt();
					Boolean value = new Boolean(message.readBoolean());
					bytesLeft -= 1;
					message.skipBytes(bytesLeft);
					out4.add(value);
				}
			}

			return result;
		} catch (ArrayIndexOutOfBoundsException e) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Overload that passes a null payload to encodeListGroupWithData.
	 */
	public OperationResult encodeListGroup(Scorer session, List in1, List in2, List in3, List in4, List in5) {
		return encodeListGroupWithData(session, in1, in2, in3, in4, in5, null);
	}
	/**
	 * Encodes five lists in argument order, each as its size followed by entries with a
	 * byte-length prefix before the value. A null list throws NullPointerException at size(), and
	 * an element of the wrong type throws ClassCastException, both before anything is sent.
	 */
	public OperationResult encodeListGroupWithData(Scorer session, List in1, List in2, List in3, List in4, List in5, Object appSpecificData) {
		CommandBuffer dataOut = new CommandBuffer();

		// Example: in1 = [7, 9] writes 2, then 4 and 7, then 4 and 9, so a reader that honors the
		// prefixes can skip any entry it does not fully consume.
		dataOut.writeInt(in1.size());
		for (Iterator i = in1.iterator(); i.hasNext();) {
			Integer theEntry = (Integer)i.next();
			dataOut.writeInt(4);
			dataOut.writeInt(theEntry.intValue());
		}

		dataOut.writeInt(in2.size());
		for (Iterator i = in2.iterator(); i.hasNext();) {
			Integer theEntry = (Integer)i.next();
			dataOut.writeInt(4);
			dataOut.writeInt(theEntry.intValue());
		}

		// in3 entries are cast to Integer and written with a 4-byte prefix, same as in1 and in2.
		dataOut.writeInt(in3.size());
		for (Iterator i = in3.iterator(); i.hasNext();) {
			Integer theEntry = (Integer)i.next();
			dataOut.writeInt(4);
			dataOut.writeInt(theEntry.intValue());
		}

		// in4 and in5 carry Boolean entries, each prefixed with a size of 1.
		dataOut.writeInt(in4.size());
		for (Iterator i = in4.iterator(); i.hasNext();) {
			Boolean theEntry = (Boolean)i.next();
			dataOut.writeInt(1);
			dataOut.writeBoolean(theEntry.booleanValue());
		}

		dataOut.writeInt(in5.size());
		for (Iterator i = in5.iterator(); i.hasNext();) {
			Boolean theEntry = (Boolean)i.next();
			dataOut.writeInt(1);
			dataOut.writeBoolean(theEntry.booleanValue());
		}

		// The message is created only after all five lists are written, so the body is complete
		// when it is wrapped.
		ImaEvent msg = createMessageWithHandle((short)0x505, session, dataOut);
		msg.setOpcode((short)0x2);
		msg.setTimeout(DEFAULT_TIMEOUT);
		msg.setPayload(appSpecificData);
		msg.setOpcodeBytes((byte)0x1, (byte)0);

		return new OperationResult(sendMessage(msg));
	}

	/**
	 * Bodiless reply reader; same checks and read order as encodeHeader.
	 */
	public OperationResult encodeSeparator(ImaEvent message) {
		if (message == null)
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);

		if (message.getStatus() == 2)
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		if (message.getStatus() == 1)
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);

		try {
			message.readByte();

			OperationResult result = message.readBfValue();
			if (result.isFailure())
				return result;

			//Empty Body
			return result;
		} catch (ArrayIndexOutOfBoundsException e) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Overload that passes a null payload to encodeFlagWithData.
	 */
	public OperationResult encodeFlag(Scorer session) {
		return encodeFlagWithData(session, null);
	}
	public OperationResult encodeFlagWithData(Scorer session, Object appSpecificData) {
		// Empty body sent under its own message code.
		CommandBuffer dataOut = new CommandBuffer();
		ImaEvent msg = createMessageWithHandle((short)0x510, session, dataOut);
		msg.setOpcode((short)0x2);
		msg.setTimeout(DEFAULT_TIMEOUT);
		msg.setPayload(appSpecificData);
		msg.setOpcodeBytes((byte)0x1, (byte)0);

		return new OperationResult(sendMessage(msg));
	}

	/**
	 * Overload that passes a null payload to encodeIntAltWithData.
	 */
	public OperationResult encodeIntAlt(Scorer session, int inData) {
		return encodeIntAltWithData(session, inData, null);
	}
	public OperationResult encodeIntAltWithData(Scorer session, int inData, Object appSpecificData) {
		CommandBuffer dataOut = new CommandBuffer();
		// Same single-int body as encodeIntWithData.
		dataOut.writeInt(inData);
		ImaEvent msg = createMessageWithHandle((short)0x50B, session, dataOut);
		msg.setOpcode((short)0x2);
		msg.setTimeout(DEFAULT_TIMEOUT);
		msg.setPayload(appSpecificData);
		msg.setOpcodeBytes((byte)0x1, (byte)0);

		return new OperationResult(sendMessage(msg));
	}

	/**
	 * Bodiless reply reader; same checks and read order as encodeHeader.
	 */
	public OperationResult encodeFooter(ImaEvent message) {
		if (message == null)
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);

		if (message.getStatus() == 2)
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		if (message.getStatus() == 1)
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);

		try {
			message.readByte();

			OperationResult result = message.readBfValue();
			if (result.isFailure())
				return result;

			//Empty Body
			return result;
		} catch (ArrayIndexOutOfBoundsException e) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Overload that passes a null payload to encodeObjectWithData.
	 */
	public OperationResult encodeObject(Scorer session, HexId obj) {
		return encodeObjectWithData(session, obj, null);
	}
	public OperationResult encodeObjectWithData(Scorer session, HexId obj, Object appSpecificData) {
		// The body is empty; the object identifier travels outside it.
		CommandBuffer dataOut = new CommandBuffer();
		ImaEvent msg = createMessageWithHandle((short)0x50C, session, dataOut);
		msg.setOpcode((short)0x2);
		msg.setTimeout(DEFAULT_TIMEOUT);
		msg.setPayload(appSpecificData);
		msg.setOpcodeBytes((byte)0x1, (byte)0);

		// Only the getLow() part of the HexId is attached, and only when obj is non-null; with a
		// null obj the request goes out without extra info.
		if (obj != null) {
			msg.setExtraInfo(obj.getLow());
		}
		return new OperationResult(sendMessage(msg));
	}

	/**
	 * Decodes two longs that follow the result, out1 first, then out2. If reading out2 throws
	 * ArrayIndexOutOfBoundsException, out1 has already been updated and the call returns
	 * IMA_RESULT_READEXCEPTION.
	 */
	public OperationResult encodeLongPair(ImaEvent message, LongValue out1, LongValue out2) {
		if (message == null || out1 == null || out2 == null)
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);

		if (message.getStatus() == 2)
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		if (message.getStatus() == 1)
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);

		try {
			byte numrec = message.readByte();

			OperationResult result = message.readBfValue();
			if (result.isFailure())
				return result;

			if (numrec >= 1) {
				out1.readFrom(message);
				out2.readFrom(message);
			}

			return result;
		} catch (ArrayIndexOutOfBoundsException e) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Reads five fields in the order encodeFlaggedStringWithData writes its arguments: boolean,
	 * int, int, boolean, string. All five holders are read when the count is at least 1, so one
	 * short field aborts the rest.
	 */
	public OperationResult encodeMixedRecord(ImaEvent message, BooleanValue out1, IntValue out2, IntValue out3, BooleanValue out4, StringValue out5) {
		if (message == null || out1 == null || out2 == null || out3 == null || out4 == null || out5 == null)
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);

		if (message.getStatus() == 2)
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		if (message.getStatus() == 1)
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);

		try {
			byte numrec = message.readByte();

			OperationResult result = message.readBfValue();
			if (result.isFailure())
				return result;

			if (numrec >= 1) {
				out1.readFrom(message);
				out2.readFrom(message);
				out3.readFrom(message);
				out4.readFrom(message);
				out5.readFrom(message);
			}

			return result;
		} catch (ArrayIndexOutOfBoundsException e) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Overload that passes a null payload to encodeFlaggedStringWithData.
	 */
	public OperationResult encodeFlaggedString(Scorer session, boolean in1, int in2, int in3, boolean in4, String in5) {
		return encodeFlaggedStringWithData(session, in1, in2, in3, in4, in5, null);
	}
	public OperationResult encodeFlaggedStringWithData(Scorer session, boolean in1, int in2, int in3, boolean in4, String in5, Object appSpecificData) {
		CommandBuffer dataOut = new CommandBuffer();
		// Field order here fixes the wire layout; reordering these writes would change what the
		// service receives.
		dataOut.writeBoolean(in1);
		dataOut.writeInt(in2);
		dataOut.writeInt(in3);
		dataOut.writeBoolean(in4);
		dataOut.writeString(in5);
		ImaEvent msg = createMessageWithHandle((short)0x511, session, dataOut);
		msg.setOpcode((short)0x2);
		msg.setTimeout(DEFAULT_TIMEOUT);
		msg.setPayload(appSpecificData);
		msg.setOpcodeBytes((byte)0x1, (byte)0);

		return new OperationResult(sendMessage(msg));
	}

	/**
	 * Bodiless reply reader; same checks and read order as encodeHeader.
	 */
	public OperationResult encodeMarker(ImaEvent message) {
		if (message == null)
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);

		if (message.getStatus() == 2)
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		if (message.getStatus() == 1)
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);

		try {
			message.readByte();

			OperationResult result = message.readBfValue();
			if (result.isFailure())
				return result;

			//Empty Body
			return result;
		} catch (ArrayIndexOutOfBoundsException e) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Overload that passes a null payload to encodeIndexedListWithData.
	 */
	public OperationResult encodeIndexedList(Scorer session, int in1, List in2) {
		return encodeIndexedListWithData(session, in1, in2, null);
	}
	public OperationResult encodeIndexedListWithData(Scorer session, int in1, List in2, Object appSpecificData) {
		CommandBuffer dataOut = new CommandBuffer();

		// The leading int is written bare, with no size prefix; only list entries get one.
		dataOut.writeInt(in1);

		// Example: in2 = [5] writes count 1, prefix 4, value 5, giving three ints after in1.
		dataOut.writeInt(in2.size());
		for (Iterator i = in2.iterator(); i.hasNext();) {
			Integer theEntry = (Integer)i.next();
			dataOut.writeInt(4);
			dataOut.writeInt(theEntry.intValue());

		}
		ImaEvent msg = createMessageWithHandle((short)0x512, session, dataOut);
		// Unlike the default senders this one uses opcode 0x4 and a timeout of 120 rather than
		// DEFAULT_TIMEOUT.
		msg.setOpcode((short)0x4);
		msg.setTimeout(120);
		msg.setPayload(appSpecificData);
		msg.setOpcodeBytes((byte)0x1, (byte)0);

		return new OperationResult(sendMessage(msg));
	}

	/**
	 * Bodiless reply reader; same checks and read order as encodeHeader.
	 */
	public OperationResult encodeGroup(ImaEvent message) {
		if (message == null)
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);

		if (message.getStatus() == 2)
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		if (message.getStatus() == 1)
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);

		try {
			message.readByte();

			OperationResult result = message.readBfValue();
			if (result.isFailure())
				return result;

			//Empty Body
			return result;
		} catch (ArrayIndexOutOfBoundsException e) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Overload that passes a null payload to encodeByteWithData.
	 */
	public OperationResult encodeByte(Scorer session) {
		return encodeByteWithData(session, null);
	}
	public OperationResult encodeByteWithData(Scorer session, Object appSpecificData) {
		CommandBuffer dataOut = new CommandBuffer();
		ImaEvent msg = createMessageWithHandle((short)0x513, session, dataOut);
		msg.setOpcode((short)0x2);
		msg.setTimeout(DEFAULT_TIMEOUT);
		msg.setPayload(appSpecificData);
		msg.setOpcodeBytes((byte)0x1, (byte)0);

		return new OperationResult(sendMessage(msg));
	}

	/**
	 * Decodes a single int into out1 when the count is at least 1; a zero count leaves out1 as it
	 * was.
	 */
	public OperationResult encodeSingle(ImaEvent message, IntValue out1) {
		if (message == null || out1 == null)
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);

		if (message.getStatus() == 2)
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		if (message.getStatus() == 1)
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);

		try {
			byte numrec = message.readByte();

			OperationResult result = message.readBfValue();
			if (result.isFailure())
				return result;

			if (numrec >= 1) {
				out1.readFrom(message);
			}

			return result;
		} catch (ArrayIndexOutOfBoundsException e) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Overload that passes a null payload to encodeObjectAltWithData.
	 */
	public OperationResult encodeObjectAlt(Scorer session, HexId obj) {
		return encodeObjectAltWithData(session, obj, null);
	}
	public OperationResult encodeObjectAltWithData(Scorer session, HexId obj, Object appSpecificData) {
		CommandBuffer dataOut = new CommandBuffer();
		ImaEvent msg = createMessageWithHandle((short)0x514, session, dataOut);
		// Differs from encodeObjectWithData in opcode 0x5 and opcode bytes (0x0, 0); the HexId
		// handling below is the same.
		msg.setOpcode((short)0x5);
		msg.setTimeout(DEFAULT_TIMEOUT);
		msg.setPayload(appSpecificData);
		msg.setOpcodeBytes((byte)0x0, (byte)0);

		if (obj != null) {
			msg.setExtraInfo(obj.getLow());
		}
		return new OperationResult(sendMessage(msg));
	}

	/**
	 * Bodiless reply reader; same checks and read order as encodeHeader.
	 */
	public OperationResult encodeTail(ImaEvent message) {
		if (message == null)
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);

		if (message.getStatus() == 2)
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		if (message.getStatus() == 1)
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);

		try {
			message.readByte();

			OperationResult result = message.readBfValue();
			if (result.isFailure())
				return result;

			//Empty Body
			return result;
		} catch (ArrayIndexOutOfBoundsException e) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Overload that passes a null payload to encodeShortWithData.
	 */
	public OperationResult encodeShort(Scorer session) {
		return encodeShortWithData(session, null);
	}
	public OperationResult encodeShortWithData(Scorer session, Object appSpecificData) {
		CommandBuffer dataOut = new CommandBuffer();
		ImaEvent msg = createMessageWithHandle((short)0x515, session, dataOut);
		// Empty body sent under opcode 0x5.
		msg.setOpcode((short)0x5);
		msg.setTimeout(DEFAULT_TIMEOUT);
		msg.setPayload(appSpecificData);
		msg.setOpcodeBytes((byte)0x1, (byte)0);

		return new OperationResult(sendMessage(msg));
	}

	/**
	 * Reads the five fields of encodeMixedRecord plus a trailing int, matching the argument order
	 * of encodeFlaggedIndexedStringWithData.
	 */
	public OperationResult encodeFullRecord(ImaEvent message, BooleanValue out1, IntValue out2, IntValue out3, BooleanValue out4, StringValue out5, IntValue out6) {
		if (message == null || out1 == null || out2 == null || out3 == null || out4 == null || out5 == null || out6 == null)
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);

		if (message.getStatus() == 2)
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		if (message.getStatus() == 1)
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);

		try {
			byte numrec = message.readByte();

			OperationResult result = message.readBfValue();
			if (result.isFailure())
				return result;

			if (numrec >= 1) {
				out1.readFrom(message);
				out2.readFrom(message);
				out3.readFrom(message);
				out4.readFrom(message);
				out5.readFrom(message);
				out6.readFrom(message);
			}

			return result;
		} catch (ArrayIndexOutOfBoundsException e) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Overload that passes a null payload to encodeFlaggedIndexedStringWithData.
	 */
	public OperationResult encodeFlaggedIndexedString(Scorer session, boolean in1, int in2, int in3, boolean in4, String in5, int in6) {
		return encodeFlaggedIndexedStringWithData(session, in1, in2, in3, in4, in5, in6, null);
	}
	public OperationResult encodeFlaggedIndexedStringWithData(Scorer session, boolean in1, int in2, int in3, boolean in4, String in5, int in6, Object appSpecificData) {
		CommandBuffer dataOut = new CommandBuffer();
		dataOut.writeBoolean(in1);
		dataOut.writeInt(in2);
		dataOut.writeInt(in3);
		dataOut.writeBoolean(in4);
		dataOut.writeString(in5);
		// in6 goes last, after the string, so it sits where encodeFullRecord reads out6.
		dataOut.writeInt(in6);
		ImaEvent msg = createMessageWithHandle((short)0x516, session, dataOut);
		msg.setOpcode((short)0x5);
		msg.setTimeout(DEFAULT_TIMEOUT);
		msg.setPayload(appSpecificData);
		msg.setOpcodeBytes((byte)0x1, (byte)0);

		return new OperationResult(sendMessage(msg));
	}

	/**
	 * Bodiless reply reader; same checks and read order as encodeHeader.
	 */
	public OperationResult encodeCounter(ImaEvent message) {
		if (message == null)
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);

		if (message.getStatus() == 2)
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		if (message.getStatus() == 1)
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);

		try {
			message.readByte();

			OperationResult result = message.readBfValue();
			if (result.isFailure())
				return result;

			//Empty Body
			return result;
		} catch (ArrayIndexOutOfBoundsException e) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Overload that passes a null payload to encodeDetailedRecordWithData.
	 */
	public OperationResult encodeDetailedRecord(Scorer session, String in1, boolean in2, int in3, int in4, int in5, int in6, int in7, int in8, int in9, List in10) {
		return encodeDetailedRecordWithData(session, in1, in2, in3, in4, in5, in6, in7, in8, in9, in10, null);
	}
	public OperationResult encodeDetailedRecordWithData(Scorer session, String in1, boolean in2, int in3, int in4, int in5, int in6, int in7, int in8, int in9, List in10, Object appSpecificData) {
		CommandBuffer dataOut = new CommandBuffer();

		// Scalars come first in argument order, each bare; only the trailing list uses a count and
		// per-entry prefixes.
		dataOut.writeString(in1);
		dataOut.writeBoolean(in2);
		dataOut.writeInt(in3);
		dataOut.writeInt(in4);
		dataOut.writeInt(in5);
		dataOut.writeInt(in6);
		dataOut.writeInt(in7);
		dataOut.writeInt(in8);
		dataOut.writeInt(in9);

		// A null in10 throws NullPointerException here, after the scalars are in the local buffer
		// but before any message is created.
		dataOut.writeInt(in10.size());
		for (Iterator i = in10.iterator(); i.hasNext();) {
			Integer theEntry = (Integer)i.next();
			dataOut.writeInt(4);
			dataOut.writeInt(theEntry.intValue());

		}
		ImaEvent msg = createMessageWithHandle((short)0x517, session, dataOut);
		msg.setOpcode((short)0x5);
		msg.setTimeout(DEFAULT_TIMEOUT);
		msg.setPayload(appSpecificData);
		msg.setOpcodeBytes((byte)0x1, (byte)0);

		return new OperationResult(sendMessage(msg));
	}

	/**
	 * Bodiless reply reader; same checks and read order as encodeHeader.
	 */
	public OperationResult encodeMeta(ImaEvent message) {
		if (message == null)
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);

		if (message.getStatus() == 2)
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		if (message.getStatus() == 1)
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);

		try {
			message.readByte();

			OperationResult result = message.readBfValue();
			if (result.isFailure())
				return result;

			//Empty Body
			return result;
		} catch (ArrayIndexOutOfBoundsException e) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Overload that passes a null payload to encodeObjectListWithData.
	 */
	public OperationResult encodeObjectList(Scorer session, HexId obj) {
		return encodeObjectListWithData(session, obj, null);
	}
	public OperationResult encodeObjectListWithData(Scorer session, HexId obj, Object appSpecificData) {
		CommandBuffer dataOut = new CommandBuffer();
		ImaEvent msg = createMessageWithHandle((short)0x518, session, dataOut);
		msg.setOpcode((short)0x5);
		// Timeout of 60 instead of DEFAULT_TIMEOUT; otherwise built like encodeObjectWithData but
		// under opcode 0x5.
		msg.setTimeout(60);
		msg.setPayload(appSpecificData);
		msg.setOpcodeBytes((byte)0x1, (byte)0);

		if (obj != null) {
			msg.setExtraInfo(obj.getLow());
		}
		return new OperationResult(sendMessage(msg));
	}

	/**
	 * Decodes eleven lists in fixed order: two of String, six of Long, one of Integer, one of
	 * String read with readStringOrEmpty, and one of Long. All eleven must be non-null even when
	 * the reply count is zero.
	 */
	public OperationResult encodeLargeRecord(ImaEvent message, List out1, List out2, List out3, List out4, List out5, List out6, List out7, List out8, List out9, List out10, List out11) {
		if (message == null || out1 == null || out2 == null || out3 == null || out4 == null || out5 == null || out6 == null || out7 == null || out8 == null || out9 == null || out10 == null || out11 == null)
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);

		if (message.getStatus() == 2)
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		if (message.getStatus() == 1)
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);

		try {
			byte numrec = message.readByte();

			OperationResult result = message.readBfValue();
			if (result.isFailure())
				return result;

			if (numrec >= 1) {
				// These counters are shared by all eleven loops; each loop resets i and reads its
				// own arraySize.
				int i;
				int arraySize;
				int bytesLeft;

				int len;

				// Each entry is prefixed by its size; skip whatever the value did not consume
				arraySize = message.readInt();
				out1.clear();
				for (i = 0; i < arraySize; i++) {
					bytesLeft = message.readInt();
					// The string is counted as (length + 1) * 2 bytes, the same figure
					// encodeLargeGroupWithData writes as each string's prefix. Example: "abc"
					// gives len 4, so 8 bytes are counted; a declared size of 8 skips 0 and 10
					// skips 2.
					String value = message.readString();
					len = value.length() + 1;
					bytesLeft -= (len * 2);
					message.skipBytes(bytesLeft);
					out1.add(value);
				}

				arraySize = message.readInt();
				out2.clear();
				for (i = 0; i < arraySize; i++) {
					bytesLeft = message.readInt();
					String value = message.readString();
					len = value.length() + 1;
					bytesLeft -= (len * 2);
					message.skipBytes(bytesLeft);
					out2.add(value);
				}

				arraySize = message.readInt();
				out3.clear();
				for (i = 0; i < arraySize; i++) {
					bytesLeft = message.readInt();
					// Long entries count 8 bytes against their declared size.
					Long value = new Long(message.readLong());
					bytesLeft -= 8;
					message.skipBytes(bytesLeft);
					out3.add(value);
				}

				arraySize = message.readInt();
				out4.clear();
				for (i = 0; i < arraySize; i++) {
					bytesLeft = message.readInt();
					Long value = new Long(message.readLong());
					bytesLeft -= 8;
					message.skipBytes(bytesLeft);
					out4.add(value);
				}

				arraySize = message.readInt();
				out5.clear();
				for (i = 0; i < arraySize; i++) {
					bytesLeft = message.readInt();
					Long value = new Long(message.readLong());
					bytesLeft -= 8;
					message.skipBytes(bytesLeft);
					out5.add(value);
				}

				arraySize = message.readInt();
				out6.clear();
				for (i = 0; i < arraySize; i++) {
					bytesLeft = message.readInt();
					Long value = new Long(message.readLong());
					bytesLeft -= 8;
					message.skipBytes(bytesLeft);
					out6.add(value);
				}

				arraySize = message.readInt();
				out7.clear();
				for (i = 0; i < arraySize; i++) {
					bytesLeft = message.readInt();
					Long value = new Long(message.readLong());
					bytesLeft -= 8;
					message.skipBytes(bytesLeft);
					out7.add(value);
				}

				arraySize = message.readInt();
				out8.clear();
				for (i = 0; i < arraySize; i++) {
					bytesLeft = message.readInt();
					Long value = new Long(message.readLong());
					bytesLeft -= 8;
					message.skipBytes(bytesLeft);
					out8.add(value);
				}

				arraySize = message.readInt();
				out9.clear();
				for (i = 0; i < arraySize; i++) {
					bytesLeft = message.readInt();
					// out9 is the only Integer list here, so its entries count 4 bytes.
					Integer value = new Integer(message.readInt());
					bytesLeft -= 4;
					message.skipBytes(bytesLeft);
					out9.add(value);
				}

				arraySize = message.readInt();
				out10.clear();
				for (i = 0; i < arraySize; i++) {
					bytesLeft = message.readInt();
					// This list uses readStringOrEmpty instead of readString; its returned length
					// feeds the same (length + 1) * 2 sizing.
					String value = message.readStringOrEmpty();
					len = value.length() + 1;
					bytesLeft -= (len * 2);
					message.skipBytes(bytesLeft);
					out10.add(value);
				}

				arraySize = message.readInt();
				out11.clear();
				for (i = 0; i < arraySize; i++) {
					bytesLeft = message.readInt();
					// Last list; a failure before this point leaves later lists with their old
					// contents while earlier ones are already replaced.
					Long value = new Long(message.readLong());
					bytesLeft -= 8;
					message.skipBytes(bytesLeft);
					out11.add(value);
				}
			}

			return result;
		} catch (ArrayIndexOutOfBoundsException e) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Overload that passes a null payload to encodeLargeGroupWithData.
	 */
	public OperationResult encodeLargeGroup(Scorer session, int in1, String in2, List in3, List in4, List in5, List in6, List in7, List in8, List in9, List in10, List in11, List in12, List in13, List in14) {
		return encodeLargeGroupWithData(session, in1, in2, in3, in4, in5, in6, in7, in8, in9, in10, in11, in12, in13, in14, null);
	}
	public OperationResult encodeLargeGroupWithData(Scorer session, int in1, String in2, List in3, List in4, List in5, List in6, List in7, List in8, List in9, List in10, List in11, List in12, List in13, List in14, Object appSpecificData) {
		CommandBuffer dataOut = new CommandBuffer();

		// in1 and in2 are written bare before the twelve size-prefixed lists.
		dataOut.writeInt(in1);
		dataOut.writeString(in2);

		dataOut.writeInt(in3.size());
		for (Iterator i = in3.iterator(); i.hasNext();) {
			Integer theEntry = (Integer)i.next();
			dataOut.writeInt(4);
			dataOut.writeInt(theEntry.intValue());

		}
		dataOut.writeInt(in4.size());
		for (Iterator i = in4.iterator(); i.hasNext();) {
			String theEntry = (String)i.next();
			// Each string's prefix is (length + 1) * 2, taken from String.length(); a null entry
			// throws NullPointerException here.
			dataOut.writeInt((theEntry.length() + 1) * 2);
			dataOut.writeString(theEntry);
		}

		dataOut.writeInt(in5.size());
		for (Iterator i = in5.iterator(); i.hasNext();) {
			String theEntry = (String)i.next();
			dataOut.writeInt((theEntry.length() + 1) * 2);
			dataOut.writeString(theEntry);
		}

		// in6 through in11 are Long lists with a prefix of 8 per entry.
		dataOut.writeInt(in6.size());
		for (Iterator i = in6.iterator(); i.hasNext();) {
			Long theEntry = (Long)i.next();
			dataOut.writeInt(8);
			dataOut.writeLong(theEntry.longValue());

		}
		dataOut.writeInt(in7.size());
		for (Iterator i = in7.iterator(); i.hasNext();) {
			Long theEntry = (Long)i.next();
			dataOut.writeInt(8);
			dataOut.writeLong(theEntry.longValue());

		}
		dataOut.writeInt(in8.size());
		for (Iterator i = in8.iterator(); i.hasNext();) {
			Long theEntry = (Long)i.next();
			dataOut.writeInt(8);
			dataOut.writeLong(theEntry.longValue());

		}
		dataOut.writeInt(in9.size());
		for (Iterator i = in9.iterator(); i.hasNext();) {
			Long theEntry = (Long)i.next();
			dataOut.writeInt(8);
			dataOut.writeLong(theEntry.longValue());

		}
		dataOut.writeInt(in10.size());
		for (Iterator i = in10.iterator(); i.hasNext();) {
			Long theEntry = (Long)i.next();
			dataOut.writeInt(8);
			dataOut.writeLong(theEntry.longValue());

		}
		dataOut.writeInt(in11.size());
		for (Iterator i = in11.iterator(); i.hasNext();) {
			Long theEntry = (Long)i.next();
			dataOut.writeInt(8);
			dataOut.writeLong(theEntry.longValue());

		}
		// in12 holds Integer entries with prefix 4, and in13 holds strings sized like in4 and in5.
		dataOut.writeInt(in12.size());
		for (Iterator i = in12.iterator(); i.hasNext();) {
			Integer theEntry = (Integer)i.next();
			dataOut.writeInt(4);
			dataOut.writeInt(theEntry.intValue());

		}
		dataOut.writeInt(in13.size());
		for (Iterator i = in13.iterator(); i.hasNext();) {
			String theEntry = (String)i.next();
			dataOut.writeInt((theEntry.length() + 1) * 2);
			dataOut.writeString(theEntry);
		}

		dataOut.writeInt(in14.size());
		for (Iterator i = in14.iterator(); i.hasNext();) {
			Long theEntry = (Long)i.next();
			dataOut.writeInt(8);
			dataOut.writeLong(theEntry.longValue());

		}
		// Opcode 0x5 with a timeout of 120, the same longer wait as encodeIndexedListWithData.
		ImaEvent msg = createMessageWithHandle((short)0x519, session, dataOut);
		msg.setOpcode((short)0x5);
		msg.setTimeout(120);
		msg.setPayload(appSpecificData);
		msg.setOpcodeBytes((byte)0x1, (byte)0);

		return new OperationResult(sendMessage(msg));
	}

	/**
	 * Bodiless reply reader; same checks and read order as encodeHeader.
	 */
	public OperationResult encodeEnd(ImaEvent message) {
		if (message == null)
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);

		if (message.getStatus() == 2)
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		if (message.getStatus() == 1)
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);

		try {
			message.readByte();

			OperationResult result = message.readBfValue();
			if (result.isFailure())
				return result;

			//Empty Body
			return result;
		} catch (ArrayIndexOutOfBoundsException e) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Overload that passes a null payload to encodeTripleWithData.
	 */
	public OperationResult encodeTriple(Scorer session, String str1, String str2, String str3) {
		return encodeTripleWithData(session, str1, str2, str3, null);
	}
	public OperationResult encodeTripleWithData(Scorer session, String str1, String str2, String str3, Object appSpecificData) {
		CommandBuffer dataOut = new CommandBuffer();
		// The three strings go out bare and back to back, with no count or size prefix, in
		// argument order.
		dataOut.writeString(str1);
		dataOut.writeString(str2);
		dataOut.writeString(str3);
		ImaEvent msg = createMessageWithHandle((short)0x51B, session, dataOut);
		// Opcode 0x6 is used only by this request.
		msg.setOpcode((short)0x6);
		msg.setTimeout(DEFAULT_TIMEOUT);
		msg.setPayload(appSpecificData);
		msg.setOpcodeBytes((byte)0x1, (byte)0);

		return new OperationResult(sendMessage(msg));
	}

	/**
	 * Same layout and steps as encodeLongPair: two longs read in order, only when the count is at
	 * least 1.
	 */
	public OperationResult encodeLongPairAlt(ImaEvent message, LongValue out1, LongValue out2) {
		if (message == null || out1 == null || out2 == null)
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);

		if (message.getStatus() == 2)
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		if (message.getStatus() == 1)
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);

		try {
			byte numrec = message.readByte();

			OperationResult result = message.readBfValue();
			if (result.isFailure())
				return result;

			if (numrec >= 1) {
				out1.readFrom(message);
				out2.readFrom(message);
			}

			return result;
		} catch (ArrayIndexOutOfBoundsException e) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}
}
