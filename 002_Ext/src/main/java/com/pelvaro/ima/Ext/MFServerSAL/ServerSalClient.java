/*
 * Packs arguments into request messages for one family of server commands and decodes the matching
 * replies, using the connection and message helpers inherited from the superclass. Each command
 * has a short send method that passes a null state and a WithState form. The WithState form writes
 * the arguments into a fresh CommandBuffer, wraps it in an event under a fixed command code, sets
 * the shared timeout and the caller's state, and hands it to sendMessage. Replies arrive
 * separately as ImaEvent objects, and the caller must pass each one to the read method whose
 * layout matches; only readObjectList looks at the reply's command code. Most read methods read a
 * version byte and then a status, and fill the caller's containers only when the status is not a
 * failure and the version is at least 1. The four reference-list requests near the end build a
 * plainer message with no service id or opcode bytes, and their replies have no version byte.
 */
package com.pelvaro.ima.Ext.MFServerSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ByteValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataValue;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Client side of the server calls. Each send method packs its arguments into a CommandBuffer and
 * submits a request under a fixed command code. Each read method decodes the matching reply from a
 * ImaEvent and returns an OperationResult rather than throwing.
 */
public class ServerSalClient extends MetaFrameServerSal
	implements MFServerCommandFactory
{

	/**
	 * Passed to setTimeout on every request built in this class, both the notification-style sends
	 * and the reference-list sends, so changing it changes all of them together.
	 */
	public static final int TIMEOUT_SECONDS2 = 60;

	/**
	 * Gives the connection to the superclass; sendMessage, createNotificationWithHandle and
	 * createMessageWithHandle used below all come from there.
	 */
	public ServerSalClient(EventPlugin connection)
	{
		super(connection);
	}

	/**
	 * Passes the short straight to the superclass constructor, which decides what the value
	 * selects.
	 */
	public ServerSalClient(short encryption)
	{
		super(encryption);		
	}

	/**
	 * Returns a fixed label that is the same for every instance, whatever connection or setting it
	 * was built with.
	 */
	public String toString()
	{
		return "MetaFrameServerSAL5";
	}

	/**
	 * Same request as sendBoListWithState, sent with a null state object.
	 */
	public OperationResult sendBoList(Scorer mfSession, Vector vectorArgs)
	{
		return this.sendBoListWithState(mfSession, vectorArgs, null);
	}

	/**
	 * Builds command 555. The body is an int count, then, for each element, the int 8 followed by
	 * the HexId's long value. Example: two references give count 2, then 8, v1, 8, v2. The result
	 * only reports the submit; the reply is decoded by a separate read method.
	 */
	public OperationResult sendBoListWithState(Scorer mfSession, Vector vectorArgs, Object state)
	{
		CommandBuffer writer = new CommandBuffer();
		// The count comes from size() before the loop runs, so it matches the number of pairs
		// written only if the Vector holds the same elements throughout.
		writer.writeInt(vectorArgs.size());
		Enumeration enumer = vectorArgs.elements();
		
		HexId nextAppRef = null;
		while (enumer.hasMoreElements())
		{
			// Every element must be a HexId; any other type throws ClassCastException, and
			// a null element throws NullPointerException at .value before anything is submitted.
			nextAppRef = (HexId) enumer.nextElement();
			// length of the reference that follows
			writer.writeInt(8);
			// The value goes out as a raw long, matching the length 8 written just before it.
			writer.writeLong(nextAppRef.value);
		}
		// The event is tied to the session handle and command 555 here; the setters that follow
		// configure it before sendMessage, and every notification-style send in this class uses
		// the same sequence.
		com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2 pRequest = createNotificationWithHandle((short) 555, mfSession, writer);
		// Service id 5 is set by every notification-style send here; only sendBoWithLength later
		// replaces it.
		pRequest.setServiceId((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setPayload(state);
		// Opcode bytes 1 and 0 are the same for all notification-style requests in this class.
		pRequest.setOpcodeBytes((byte) 1, (byte) 0);
		// Whatever submit returns is wrapped in a new OperationResult; the reply body is decoded
		// separately by a read method.
		return new OperationResult(sendMessage(pRequest));

	}

	/**
	 * Decodes a string-list reply. After the version byte and status, the body is an int count,
	 * then for each item an int byte length, the string, and any leftover bytes, which are
	 * skipped. stringList is cleared and refilled only when the status is not a failure and the
	 * version is at least 1; otherwise it keeps its earlier contents.
	 */
	public OperationResult readStringList(ImaEvent reader, Vector stringList)
	{
		if(reader != null && stringList != null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				// Only ArrayIndexOutOfBoundsException is turned into a result here; any other
				// exception the reader throws reaches the caller.
				try {
					// The version byte comes first and decides whether a body follows the status.
					byte nVer = reader.readByte();
					// When the status is a failure, decoding stops here and the list is left as it
					// was.
					OperationResult retVal = reader.readBfValue();
					if(retVal.isFailure())
					{
						return retVal;
					}
					// With version 0 no body is read: the status is returned and stringList is not
					// cleared.
					if(nVer >= 1)
					{
						String _szItem;

						// A count of zero or less still clears the list below, but the loop adds
						// nothing.
						int nItems = reader.readInt();
						// The list is cleared only after the count has been read. If a read inside
						// the loop throws, the list keeps the items already added and a read-error
						// result is returned.
						stringList.clear();

						for(int i = 0; i < nItems; i++)
						{
							// nLen is the item's total size in the reply and is used only to work
							// out how many bytes follow the string.
							int nLen = reader.readInt();
							// The skip on the next line treats the string as two bytes per
							// character plus two for a terminator. Example: "abc" with nLen 12
							// gives 12 - 2*(3+1) = 4 bytes skipped; with nLen 8 nothing is
							// skipped.
							_szItem = reader.readString();
							
							// skip what is left of the item after the string
							reader.skipBytes(nLen - 2 * (_szItem.length() + 1));
							
							// Items are appended in the order they appear in the reply.
							stringList.add(_szItem);
						}
					}
					// The decoded status is returned unchanged, so the caller gets whichever
					// non-failure code the reply held.
					return retVal;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					// Any ArrayIndexOutOfBoundsException raised by the reads above becomes a
					// read-error result instead of an exception.
					return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			// If either argument is null, nothing is read from the reader.
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Same request as sendBoListNamedWithState, sent with a null state object.
	 */
	public OperationResult sendBoListNamed(Scorer mfSession, Vector listAppRefs, String name)
	{
		return this.sendBoListNamedWithState(mfSession, listAppRefs, name, null);
	}

	/**
	 * Builds command 554. The body has the same reference-list layout as command 555 (count, then
	 * 8 and the long value for each HexId), followed by the name string. A null or non-HexId
	 * element throws before anything is sent.
	 */
	public OperationResult sendBoListNamedWithState(Scorer mfSession, Vector listAppRefs, String name, Object state)
	{
		CommandBuffer writer = new CommandBuffer();
		writer.writeInt(listAppRefs.size());
		Enumeration enumer = listAppRefs.elements();
		
		HexId nextAppRef = null;
		while (enumer.hasMoreElements())
		{
			nextAppRef = (HexId) enumer.nextElement();
			writer.writeInt(8);
			writer.writeLong(nextAppRef.value);
		}
		// The buffer order is the wire order: count, then the references, then the name last.
		writer.writeString(name);
		// Apart from the trailing name and the command code 554, this request is built the same
		// way as sendBoListWithState.
		com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2 pRequest = createNotificationWithHandle((short) 554, mfSession, writer);
		pRequest.setServiceId((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setPayload(state);
		pRequest.setOpcodeBytes((byte) 1, (byte) 0);
		return new OperationResult(sendMessage(pRequest));
	}

	/**
	 * Decodes a status-only reply. It reads and drops the version byte, then returns the decoded
	 * status; no body is read, whatever the version.
	 */
	public OperationResult readStatusReply1(ImaEvent reader)
	{
		if(reader!=null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					// The version byte is read only to reach the status that follows it.
					reader.readByte();
					OperationResult result = reader.readBfValue();

					// return if there's not OK
					if(result.isFailure()) return result;
					return result;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Uses the three-argument sendBoP, which sends command 558. The two-argument sendBoP further
	 * down is a different overload and sends command 591.
	 */
	public OperationResult sendBo(Scorer mfSession, HexId pbo)
	{
		return this.sendBoP(mfSession, pbo, null);
	}

	/**
	 * Payload is a single HexId, written through the writer's HexId overload. It is
	 * not written as the 8 + value pair used in the list requests.
	 */
	public OperationResult sendBoP(Scorer mfSession, HexId pbo, Object state)
	{
		CommandBuffer writer = new CommandBuffer();
		writer.writePayload(pbo);
		// Command 558; the body holds only the single HexId written above.
		com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2 pRequest = createNotificationWithHandle((short) 558, mfSession, writer);
		pRequest.setServiceId((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setPayload(state);
		pRequest.setOpcodeBytes((byte) 1, (byte) 0);
		return new OperationResult(sendMessage(pRequest));
	}

	/**
	 * Same status-only layout as readStatusReply1: the version byte is dropped and the status
	 * returned, with read errors mapped the same way.
	 */
	public OperationResult readStatusReply2(ImaEvent reader)
	{
		if(reader!=null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					reader.readByte();
					OperationResult result = reader.readBfValue();

					// return if there's not OK
					if(result.isFailure()) return result;
					return result;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Same request as sendFlagWithState, sent with a null state object.
	 */
	public OperationResult sendFlag(Scorer mfSession, boolean fParam)
	{
		return this.sendFlagWithState(mfSession, fParam, null);
	}

	/**
	 * Builds command 560, whose whole body is the single boolean.
	 */
	public OperationResult sendFlagWithState(Scorer mfSession, boolean fParam, Object state)
	{
		CommandBuffer writer = new CommandBuffer();
		writer.writeBoolean(fParam);
		com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2 pRequest = createNotificationWithHandle((short) 560, mfSession, writer);
		pRequest.setServiceId((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setPayload(state);
		pRequest.setOpcodeBytes((byte) 1, (byte) 0);
		return new OperationResult(sendMessage(pRequest));
	}

	/**
	 * Status-only reply decoder with the same steps as readStatusReply1; a reply cut short after
	 * the version byte gives a read-error result.
	 */
	public OperationResult readStatusReply3(ImaEvent reader)
	{
		if(reader!=null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					reader.readByte();
					OperationResult result = reader.readBfValue();

					// return if there's not OK
					if(result.isFailure()) return result;
					return result;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Same request as sendNoArgsWithState, sent with a null state object.
	 */
	public OperationResult sendNoArgs(Scorer mfSession)
	{
		return this.sendNoArgsWithState(mfSession, null);
	}

	/**
	 * Builds command 561 with an empty body; only the command code, the header fields and the
	 * state set on the event make up the request.
	 */
	public OperationResult sendNoArgsWithState(Scorer mfSession, Object state)
	{
		// Nothing is written to this buffer before it is wrapped.
		CommandBuffer writer = new CommandBuffer();
		com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2 pRequest = createNotificationWithHandle((short) 561, mfSession, writer);
		pRequest.setServiceId((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setPayload(state);
		pRequest.setOpcodeBytes((byte) 1, (byte) 0);
		return new OperationResult(sendMessage(pRequest));
	}

	/**
	 * Decodes a list of HexIds into OutputList, replacing its contents only on a non-error
	 * reply with version at least 1.
	 */
	public OperationResult readBoListA(ImaEvent reader, Vector OutputList)
	{
		if(reader != null && OutputList != null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					// As in the other list decoders, version and status come first; a failure or
					// version 0 leaves OutputList untouched.
					byte nVer = reader.readByte();
					OperationResult retVal = reader.readBfValue();
					if(retVal.isFailure())
					{
						return retVal;
					}
					if(nVer >= 1)
					{
						HexId _szItem;

						int nItems = reader.readInt();
						// The list is cleared only after the count is read; a read that throws
						// partway through the loop leaves OutputList with the references added so
						// far.
						OutputList.clear();

						for(int i = 0; i < nItems; i++)
						{
							// nLen is the item's size; the skip below removes whatever follows the
							// 8-byte reference. Example: nLen 8 skips nothing, nLen 12 skips 4
							// bytes.
							int nLen = reader.readInt();
							_szItem = reader.readBoValue();
							// skip what is left of the item after the reference
							reader.skipBytes(nLen - 8);
							// References are appended in reply order as HexId objects returned by
							// readBoValue.
							OutputList.add(_szItem);
						}
					}
					return retVal;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Delegates to sendBoVectorWithState with a null state; the target method's name differs from
	 * this one.
	 */
	public OperationResult sendVectorH(Scorer mfSession, Vector refListIn)
	{
		return this.sendBoVectorWithState(mfSession, refListIn, null);
	}

	/**
	 * Same reference-list layout as command 555: count, then 8 and the value for each HexId
	 * element.
	 */
	public OperationResult sendBoVectorWithState(Scorer mfSession, Vector listIn, Object state)
	{
		CommandBuffer writer = new CommandBuffer();
		writer.writeInt(listIn.size());
		Enumeration enumer = listIn.elements();
		HexId nextAppRef = null;
		while (enumer.hasMoreElements())
		{
			nextAppRef = (HexId) enumer.nextElement();
			writer.writeInt(8);
			writer.writeLong(nextAppRef.value);
		}
		// Command 562; apart from the code, the body is identical to what sendBoListWithState
		// writes.
		com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2 pRequest = createNotificationWithHandle((short) 562, mfSession, writer);
		pRequest.setServiceId((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setPayload(state);
		pRequest.setOpcodeBytes((byte) 1, (byte) 0);
		return new OperationResult(sendMessage(pRequest));
	}

	/**
	 * Status-only reply decoder: version byte dropped, status returned, null reader mapped to the
	 * null-pointer result.
	 */
	public OperationResult readStatusReply4(ImaEvent reader)
	{
		if(reader!=null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					reader.readByte();
					OperationResult result = reader.readBfValue();

					// return if there's not OK
					if(result.isFailure()) return result;
					return result;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Same request as sendNoArgsBWithState, sent with a null state object.
	 */
	public OperationResult sendNoArgsB(Scorer mfSession)
	{
		return this.sendNoArgsBWithState(mfSession, null);
	}

	/**
	 * Builds command 568 with an empty body.
	 */
	public OperationResult sendNoArgsBWithState(Scorer mfSession, Object state)
	{
		CommandBuffer writer = new CommandBuffer();
		com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2 pRequest = createNotificationWithHandle((short) 568, mfSession, writer);
		pRequest.setServiceId((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setPayload(state);
		pRequest.setOpcodeBytes((byte) 1, (byte) 0);
		return new OperationResult(sendMessage(pRequest));
	}

	/**
	 * Decodes a reference-list reply with the same layout as readBoListA: count, then for each
	 * item a length, the reference and skipped padding. OutputbackList is replaced only on a
	 * non-failure reply with version at least 1.
	 */
	public OperationResult readBoListB(ImaEvent reader, Vector OutputbackList)
	{
		if(reader != null && OutputbackList != null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					byte nVer = reader.readByte();
					OperationResult retVal = reader.readBfValue();
					if(retVal.isFailure())
					{
						return retVal;
					}
					if(nVer >= 1)
					{
						HexId _szItem;

						int nItems = reader.readInt();
						// Cleared only once the count has been read, so a reply ending right after
						// the status leaves the old contents.
						OutputbackList.clear();

						for(int i = 0; i < nItems; i++)
						{
							// For an item with nLen 8 the skip below is zero; a larger nLen skips
							// the extra bytes after the reference.
							int nLen = reader.readInt();
							_szItem = reader.readBoValue();
							// skip what is left of the item after the reference
							reader.skipBytes(nLen - 8);
							OutputbackList.add(_szItem);
						}
					}
					return retVal;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Same request as sendNoArgsCWithState, sent with a null state object.
	 */
	public OperationResult sendNoArgsC(Scorer mfSession)
	{
		return this.sendNoArgsCWithState(mfSession, null);
	}

	/**
	 * Builds command 569 with an empty body.
	 */
	public OperationResult sendNoArgsCWithState(Scorer mfSession, Object state)
	{
		CommandBuffer writer = new CommandBuffer();
		com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2 pRequest = createNotificationWithHandle((short) 569, mfSession, writer);
		pRequest.setServiceId((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setPayload(state);
		pRequest.setOpcodeBytes((byte) 1, (byte) 0);
		return new OperationResult(sendMessage(pRequest));
	}

	/**
	 * Decodes a reference-list reply with the same layout and rules as readBoListA and
	 * readBoListB, filling OutputList.
	 */
	public OperationResult readBoListC(ImaEvent reader, Vector OutputList)
	{
		if(reader != null && OutputList != null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					byte nVer = reader.readByte();
					OperationResult retVal = reader.readBfValue();
					if(retVal.isFailure())
					{
						return retVal;
					}
					if(nVer >= 1)
					{
						HexId _szItem;

						int nItems = reader.readInt();
						// An ArrayIndexOutOfBoundsException inside the loop after this point
						// leaves OutputList partly filled, with a read-error result.
						OutputList.clear();

						for(int i = 0; i < nItems; i++)
						{
							int nLen = reader.readInt();
							_szItem = reader.readBoValue();
							// skip what is left of the item after the reference
							reader.skipBytes(nLen - 8);
							OutputList.add(_szItem);
						}
					}
					return retVal;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Same request as sendNoArgsDWithState, sent with a null state object.
	 */
	public OperationResult sendNoArgsD(Scorer mfSession)
	{
		return this.sendNoArgsDWithState(mfSession, null);
	}

	/**
	 * Builds command 563 with an empty body.
	 */
	public OperationResult sendNoArgsDWithState(Scorer mfSession, Object state)
	{
		CommandBuffer writer = new CommandBuffer();
		com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2 pRequest = createNotificationWithHandle((short) 563, mfSession, writer);
		pRequest.setServiceId((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setPayload(state);
		pRequest.setOpcodeBytes((byte) 1, (byte) 0);
		return new OperationResult(sendMessage(pRequest));
	}

	/**
	 * Decodes a reply holding two string vectors back to back. All three arguments must be
	 * non-null, even though a version 0 reply reads neither vector.
	 */
	public OperationResult readTwoVectors(ImaEvent reader, Vector OutListOne, Vector OutListTwo)
	{
		if(reader!=null && OutListOne!=null && OutListTwo!=null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					byte iVersion = reader.readByte();
					OperationResult result = reader.readBfValue();

					// return if there's not OK
					if(result.isFailure()) return result;
					// read the members when there's OK
					if(iVersion >= 1)
					{
						// The first vector is read in full before the second starts, so swapping
						// these calls would swap the lists. If the second read throws, whatever
						// the first call did to OutListOne stays.
						reader.readStringVectorInto(OutListOne);
						reader.readStringVectorInto(OutListTwo);
					}
					return result;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Same request as sendTwoVectorsWithState, sent with a null state object.
	 */
	public OperationResult sendTwoVectors(Scorer mfSession, Vector vectorFileName, Vector vectorArgs)
	{
		return this.sendTwoVectorsWithState(mfSession, vectorFileName, vectorArgs, null);
	}

	/**
	 * Builds command 564 from two string lists written one after the other, vectorFileName first
	 * and vectorArgs second.
	 */
	public OperationResult sendTwoVectorsWithState(Scorer mfSession, Vector vectorFileName, Vector vectorArgs, Object state)
	{
		CommandBuffer writer = new CommandBuffer();
		// The two list writes go out in this order and the server sees them in this order.
		writer.writeStringList(vectorFileName);
		writer.writeStringList(vectorArgs);
		com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2 pRequest = createNotificationWithHandle((short) 564, mfSession, writer);
		pRequest.setServiceId((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setPayload(state);
		pRequest.setOpcodeBytes((byte) 1, (byte) 0);
		return new OperationResult(sendMessage(pRequest));
	}

	/**
	 * Status-only reply decoder following the same steps as readStatusReply1.
	 */
	public OperationResult readStatusReply5(ImaEvent reader)
	{
		if(reader!=null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					reader.readByte();
					OperationResult result = reader.readBfValue();

					// return if there's not OK
					if(result.isFailure()) return result;
					return result;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Same request as sendBoFourFlagsWithState, sent with a null state object.
	 */
	public OperationResult sendBoFourFlags(Scorer mfSession, HexId pbo, boolean Flagone, boolean Flagtwo, boolean Flagthree, boolean Flagfour)
	{
		return this.sendBoFourFlagsWithState(mfSession, pbo, Flagone, Flagtwo, Flagthree, Flagfour, null);
	}

	/**
	 * Builds command 566: the HexId through writePayload, then the four booleans in argument
	 * order.
	 */
	public OperationResult sendBoFourFlagsWithState(Scorer mfSession, HexId pbo, boolean Flagone, boolean Flagtwo, boolean Flagthree, boolean Flagfour, Object state)
	{
		CommandBuffer writer = new CommandBuffer();
		// The HexId precedes the flags, so the flags start right after however many bytes
		// writePayload produces.
		writer.writePayload(pbo);
		writer.writeBoolean(Flagone);
		writer.writeBoolean(Flagtwo);
		writer.writeBoolean(Flagthree);
		writer.writeBoolean(Flagfour);
		com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2 pRequest = createNotificationWithHandle((short) 566, mfSession, writer);
		pRequest.setServiceId((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setPayload(state);
		pRequest.setOpcodeBytes((byte) 1, (byte) 0);
		return new OperationResult(sendMessage(pRequest));
	}

	/**
	 * Status-only reply decoder following the same steps as readStatusReply1.
	 */
	public OperationResult readStatusReply6(ImaEvent reader)
	{
		if(reader!=null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					reader.readByte();
					OperationResult result = reader.readBfValue();

					// return if there's not OK
					if(result.isFailure()) return result;
					return result;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Delegates to sendBlockWithState with a null state; the lower-case name differs from the
	 * target.
	 */
	public OperationResult sendblock(Scorer mfSession, VipRange block)
	{
		return this.sendBlockWithState(mfSession, block, null);
	}

	/**
	 * Builds command 557. The VipRange writes its own fields into the buffer, so the body layout
	 * is whatever writeTo produces; a null block throws NullPointerException before anything is
	 * sent.
	 */
	public OperationResult sendBlockWithState(Scorer mfSession, VipRange block, Object state)
	{
		CommandBuffer writer = new CommandBuffer();
		block.writeTo(writer);
		com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2 pRequest = createNotificationWithHandle((short) 557, mfSession, writer);
		pRequest.setServiceId((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setPayload(state);
		pRequest.setOpcodeBytes((byte) 1, (byte) 0);
		return new OperationResult(sendMessage(pRequest));
	}

	/**
	 * Decodes a reply that carries one reference. The reference is read into the caller's pbo
	 * object in place instead of being returned, which is why pbo must be non-null even when the
	 * version is 0.
	 */
	public OperationResult readBoReply(ImaEvent reader, HexId pbo)
	{
		if(reader != null && pbo != null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					byte nVer = reader.readByte();
					OperationResult retVal = reader.readBfValue();
					if(retVal.isFailure())
					{
						return retVal;
					}
					if(nVer >= 1)
					{
						// Only reached on a non-failure status with version at least 1; otherwise
						// pbo keeps its earlier value.
						pbo.readFrom(reader);
					}
					return retVal;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Same request as sendBoAndBlockWithState, sent with a null state object.
	 */
	public OperationResult sendBoAndBlock(Scorer mfSession, HexId pbo, VipRange block)
	{
		return this.sendBoAndBlockWithState(mfSession, pbo, block, null);
	}

	/**
	 * Builds command 559: the HexId through writePayload, then the VipRange's own serialised
	 * fields.
	 */
	public OperationResult sendBoAndBlockWithState(Scorer mfSession, HexId pbo, VipRange block, Object state)
	{
		CommandBuffer writer = new CommandBuffer();
		writer.writePayload(pbo);
		// The block follows the reference in the buffer; a null block throws here, after the
		// reference is written but before the request is sent.
		block.writeTo(writer);
		com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2 pRequest = createNotificationWithHandle((short) 559, mfSession, writer);
		pRequest.setServiceId((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setPayload(state);
		pRequest.setOpcodeBytes((byte) 1, (byte) 0);
		return new OperationResult(sendMessage(pRequest));
	}

	/**
	 * Status-only reply decoder following the same steps as readStatusReply1.
	 */
	public OperationResult readStatusReply7(ImaEvent reader)
	{
		if(reader!=null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					reader.readByte();
					OperationResult result = reader.readBfValue();

					// return if there's not OK
					if(result.isFailure()) return result;
					return result;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Same request as sendTwoFlagsWithState, sent with a null state object.
	 */
	public OperationResult sendTwoFlags(Scorer mfSession, boolean FlagOne, boolean FlagTwo)
	{
		return this.sendTwoFlagsWithState(mfSession, FlagOne, FlagTwo, null);
	}

	/**
	 * Builds command 614 from two booleans in argument order.
	 */
	public OperationResult sendTwoFlagsWithState(Scorer mfSession, boolean Flagone, boolean Flagtwo ,Object state)
	{
		CommandBuffer writer = new CommandBuffer();
		writer.writeBoolean(Flagone);
		writer.writeBoolean(Flagtwo);
		com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2 pRequest = createNotificationWithHandle((short) 614, mfSession, writer);
		pRequest.setServiceId((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setPayload(state);
		pRequest.setOpcodeBytes((byte) 1, (byte) 0);
		return new OperationResult(sendMessage(pRequest));
	}

	/**
	 * Status-only reply decoder following the same steps as readStatusReply1.
	 */
	public OperationResult readStatusReply8(ImaEvent reader)
	{
		if(reader!=null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					reader.readByte();
					OperationResult result = reader.readBfValue();

					// return if there's not OK
					if(result.isFailure()) return result;
					return result;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Same request as sendFlagDWithState, sent with a null state object.
	 */
	public OperationResult sendFlagD(Scorer mfSession, boolean fFlag)
	{
		return this.sendFlagDWithState(mfSession, fFlag, null);
	}

	/**
	 * Builds command 577, whose whole body is the single boolean.
	 */
	public OperationResult sendFlagDWithState(Scorer mfSession, boolean fFlag, Object state)
	{
		CommandBuffer writer = new CommandBuffer();
		writer.writeBoolean(fFlag);
		com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2 pRequest = createNotificationWithHandle((short) 577, mfSession, writer);
		pRequest.setServiceId((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setPayload(state);
		pRequest.setOpcodeBytes((byte) 1, (byte) 0);
		return new OperationResult(sendMessage(pRequest));
	}
	/**
	 * Status-only reply decoder following the same steps as readStatusReply1.
	 */
	public OperationResult readStatusReply9(ImaEvent reader)
	{
		if(reader!=null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					reader.readByte();
					OperationResult result = reader.readBfValue();

					// return if there's not OK
					if(result.isFailure()) return result;
					return result;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Same request as sendFlagEWithState, sent with a null state object.
	 */
	public OperationResult sendFlagE(Scorer mfSession, boolean fFlag)
	{
		return this.sendFlagEWithState(mfSession, fFlag, null);
	}

	/**
	 * Builds command 576, whose whole body is the single boolean.
	 */
	public OperationResult sendFlagEWithState(Scorer mfSession, boolean fFlag, Object state)
	{
		CommandBuffer writer = new CommandBuffer();
		writer.writeBoolean(fFlag);
		com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2 pRequest = createNotificationWithHandle((short) 576, mfSession, writer);
		pRequest.setServiceId((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setPayload(state);
		pRequest.setOpcodeBytes((byte) 1, (byte) 0);
		return new OperationResult(sendMessage(pRequest));
	}

	/**
	 * Decodes a reply that carries one record into the caller's DataValue, read in place with
	 * readFrom. The record is read only on a non-failure reply with version at least 1.
	 */
	public OperationResult readRecordReply(ImaEvent reader, DataValue OutputRec)
	{
		if(reader != null && OutputRec != null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					byte nVer = reader.readByte();
					OperationResult retVal = reader.readBfValue();
					if(retVal.isFailure())
					{
						return retVal;
					}
					if(nVer >= 1)
					{
						// How many bytes the record takes is decided by DataValue.readFrom, not by
						// a length in the reply.
						OutputRec.readFrom(reader);
					}
					return retVal;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Same request as sendBoFourFlagsBWithState, sent with a null state object.
	 */
	public OperationResult sendBoFourFlagsB(Scorer mfSession, HexId pbo, boolean Flagone, boolean Flagtwo, boolean Flagthree, boolean Flagfour)
	{
		return this.sendBoFourFlagsBWithState(mfSession, pbo, Flagone, Flagtwo, Flagthree, Flagfour, null);
	}

	/**
	 * Builds command 615 with the same body layout as command 566: HexId, then four booleans in
	 * argument order.
	 */
	public OperationResult sendBoFourFlagsBWithState(Scorer mfSession, HexId pbo, boolean Flagone, boolean Flagtwo, boolean Flagthree, boolean Flagfour, Object state)
	{
		CommandBuffer writer = new CommandBuffer();
		writer.writePayload(pbo);
		writer.writeBoolean(Flagone);
		writer.writeBoolean(Flagtwo);
		writer.writeBoolean(Flagthree);
		writer.writeBoolean(Flagfour);
		com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2 pRequest = createNotificationWithHandle((short) 615, mfSession, writer);
		pRequest.setServiceId((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setPayload(state);
		pRequest.setOpcodeBytes((byte) 1, (byte) 0);
		return new OperationResult(sendMessage(pRequest));
	}

	/**
	 * Status-only reply decoder following the same steps as readStatusReply1.
	 */
	public OperationResult readStatusReply10(ImaEvent reader)
	{
		if(reader!=null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					reader.readByte();
					OperationResult result = reader.readBfValue();

					// return if there's not OK
					if(result.isFailure()) return result;
					return result;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Same request as sendBoTwoFlagsWithState, sent with a null state object.
	 */
	public OperationResult sendBoTwoFlags(Scorer mfSession, HexId pbo, boolean FlagOne, boolean FlagTwo)
	{
		return this.sendBoTwoFlagsWithState(mfSession, pbo, FlagOne, FlagTwo, null);
	}

	/**
	 * Builds command 579: the HexId through writePayload, then two booleans in argument order.
	 */
	public OperationResult sendBoTwoFlagsWithState(Scorer mfSession, HexId pbo, boolean Flagone, boolean Flagtwo, Object state)
	{
		CommandBuffer writer = new CommandBuffer();
		writer.writePayload(pbo);
		writer.writeBoolean(Flagone);
		writer.writeBoolean(Flagtwo);
		com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2 pRequest = createNotificationWithHandle((short) 579, mfSession, writer);
		pRequest.setServiceId((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setPayload(state);
		pRequest.setOpcodeBytes((byte) 1, (byte) 0);
		return new OperationResult(sendMessage(pRequest));
	}

	/**
	 * Status-only reply decoder following the same steps as readStatusReply1.
	 */
	public OperationResult readStatusReply11(ImaEvent reader)
	{
		if(reader!=null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					reader.readByte();
					OperationResult result = reader.readBfValue();

					// return if there's not OK
					if(result.isFailure()) return result;
					return result;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Same request as sendBoFlagWithState, sent with a null state object.
	 */
	public OperationResult sendBoFlag(Scorer mfSession, HexId pbo, boolean Flag)
	{
		return this.sendBoFlagWithState(mfSession, pbo, Flag, null);
	}

	/**
	 * Builds command 578: the HexId through writePayload, then one boolean.
	 */
	public OperationResult sendBoFlagWithState(Scorer mfSession, HexId pbo, boolean Flag, Object state)
	{
		CommandBuffer writer = new CommandBuffer();
		writer.writePayload(pbo);
		writer.writeBoolean(Flag);
		com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2 pRequest = createNotificationWithHandle((short) 578, mfSession, writer);
		pRequest.setServiceId((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setPayload(state);
		pRequest.setOpcodeBytes((byte) 1, (byte) 0);
		return new OperationResult(sendMessage(pRequest));
	}

	/**
	 * Decodes two records back to back into the caller's DataValue objects, first then second. If
	 * the second read throws, the first object keeps what it has already read.
	 */
	public OperationResult readTwoRecordsReplyA(ImaEvent reader, DataValue OutListOne, DataValue OutListTwo)
	{
		if(reader != null && OutListOne != null && OutListTwo != null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					byte nVer = reader.readByte();
					OperationResult retVal = reader.readBfValue();
					if(retVal.isFailure())
					{
						return retVal;
					}
					if(nVer >= 1)
					{
						// Each readFrom consumes its own record, so the second starts where the
						// first stopped.
						OutListOne.readFrom(reader);

						OutListTwo.readFrom(reader);
					}
					return retVal;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Same request as sendVectorIWithState, sent with a null state object.
	 */
	public OperationResult sendVectorI(Scorer mfSession, Vector thisList)
	{
		return this.sendVectorIWithState(mfSession, thisList, null);
	}

	/**
	 * Builds command 581, whose body is the single string list written by writeStringList.
	 */
	public OperationResult sendVectorIWithState(Scorer mfSession ,Vector vectorArgs, Object state)
	{
		CommandBuffer writer = new CommandBuffer();
		writer.writeStringList(vectorArgs);
		com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2 pRequest = createNotificationWithHandle((short) 581, mfSession, writer);
		pRequest.setServiceId((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setPayload(state);
		pRequest.setOpcodeBytes((byte) 1, (byte) 0);
		return new OperationResult(sendMessage(pRequest));
	}

	/**
	 * Status-only reply decoder following the same steps as readStatusReply1.
	 */
	public OperationResult readStatusReply12(ImaEvent reader)
	{
		if(reader!=null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					reader.readByte();
					OperationResult result = reader.readBfValue();

					// return if there's not OK
					if(result.isFailure()) return result;
					return result;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Same request as sendFlagFWithState, sent with a null state object.
	 */
	public OperationResult sendFlagF(Scorer mfSession, boolean fFlag)
	{
		return this.sendFlagFWithState(mfSession, fFlag, null);
	}

	/**
	 * Builds command 580, whose whole body is the single boolean.
	 */
	public OperationResult sendFlagFWithState(Scorer mfSession, boolean fFlag, Object state)
	{
		CommandBuffer writer = new CommandBuffer();
		writer.writeBoolean(fFlag);
		com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2 pRequest = createNotificationWithHandle((short) 580, mfSession, writer);
		pRequest.setServiceId((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setPayload(state);
		pRequest.setOpcodeBytes((byte) 1, (byte) 0);
		return new OperationResult(sendMessage(pRequest));
	}

	/**
	 * Decodes a reply holding one string vector into OutListOne, read only on a non-failure reply
	 * with version at least 1.
	 */
	public OperationResult readVectorReply(ImaEvent reader, Vector OutListOne)
	{
		if(reader != null && OutListOne != null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					byte nVer = reader.readByte();
					OperationResult retVal = reader.readBfValue();
					if(retVal.isFailure())
					{
						return retVal;
					}
					if(nVer >= 1)
					{
						// What happens to OutListOne's earlier contents is decided by
						// readStringVectorInto, not here.
						reader.readStringVectorInto(OutListOne);
					}
					return retVal;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Same request as sendFourBytesWithState, sent with a null state object.
	 */
	public OperationResult sendFourBytes(Scorer mfSession, byte One, byte Two, byte Three, byte Four)
	{
		return this.sendFourBytesWithState(mfSession, One, Two, Three, Four, null);
	}

	/**
	 * Builds command 583 from four single bytes written in argument order One, Two, Three, Four.
	 */
	public OperationResult sendFourBytesWithState(Scorer mfSession, byte One, byte Two, byte Three, byte Four, Object state)
	{
		CommandBuffer writer = new CommandBuffer();
		writer.writeByte(One);
		writer.writeByte(Two);
		writer.writeByte(Three);
		writer.writeByte(Four);
		com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2 pRequest = createNotificationWithHandle((short) 583, mfSession, writer);
		pRequest.setServiceId((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setPayload(state);
		pRequest.setOpcodeBytes((byte) 1, (byte) 0);
		return new OperationResult(sendMessage(pRequest));
	}

	/**
	 * Status-only reply decoder following the same steps as readStatusReply1.
	 */
	public OperationResult readStatusReply13(ImaEvent reader)
	{
		if(reader!=null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					reader.readByte();
					OperationResult result = reader.readBfValue();

					// return if there's not OK
					if(result.isFailure()) return result;
					return result;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Same request as sendFlagGWithState, sent with a null state object.
	 */
	public OperationResult sendFlagG(Scorer mfSession, boolean fFlag)
	{
		return this.sendFlagGWithState(mfSession, fFlag, null);
	}

	/**
	 * Builds command 582, whose whole body is the single boolean.
	 */
	public OperationResult sendFlagGWithState(Scorer mfSession, boolean fFlag, Object state)
	{
		CommandBuffer writer = new CommandBuffer();
		writer.writeBoolean(fFlag);
		com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2 pRequest = createNotificationWithHandle((short) 582, mfSession, writer);
		pRequest.setServiceId((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setPayload(state);
		pRequest.setOpcodeBytes((byte) 1, (byte) 0);
		return new OperationResult(sendMessage(pRequest));
	}

	/**
	 * Decodes four values in fixed order into the caller's ByteValue objects. All five arguments
	 * must be non-null even when a version 0 reply reads none of them.
	 */
	public OperationResult readFourReplies(ImaEvent reader, ByteValue OutListOne, ByteValue OutListTwo, ByteValue OutListThree ,ByteValue OutListFour)
	{

		if(reader != null && OutListOne != null && OutListTwo != null && OutListThree!= null && OutListFour!= null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					byte nVer = reader.readByte();
					OperationResult retVal = reader.readBfValue();
					if(retVal.isFailure())
					{
						return retVal;
					}
					if(nVer >= 1)
					{
						// The reads are sequential, so a reply that ends early fills the earlier
						// objects and leaves the later ones unchanged, with a read-error result.
						OutListOne.readFrom(reader);

						OutListTwo.readFrom(reader);

						OutListThree.readFrom(reader);

						OutListFour.readFrom(reader);
					}
					return retVal;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Same request as sendFlagNameListWithState, sent with a null state object.
	 */
	public OperationResult sendFlagNameList(Scorer mfSession, boolean fFlag, String   szName,Vector VectorArgs)
	{
		return this.sendFlagNameListWithState(mfSession, fFlag, szName, VectorArgs, null);
	}

	/**
	 * Builds command 585: the boolean, the name string, the element count, then for each Byte
	 * element the int 1 and the byte. Example: a list of two Bytes 7 and 9 gives count 2, then 1,
	 * 7, 1, 9.
	 */
	public OperationResult sendFlagNameListWithState(Scorer mfSession, boolean fFlag, String  szName, Vector VectorArgs, Object state)
	{
		CommandBuffer writer = new CommandBuffer();
		writer.writeBoolean(fFlag);
		writer.writeString(szName);
		writer.writeInt(VectorArgs.size());
		Enumeration enumer = VectorArgs.elements();

		Byte nextValue = null;
		while (enumer.hasMoreElements())
		{
			// Every element must be a Byte: any other type throws ClassCastException, and a null
			// element throws NullPointerException at byteValue, in both cases before the request
			// is sent.
			nextValue = (Byte) enumer.nextElement();
			// length of the byte that follows
			writer.writeInt(1);
			writer.writeByte(nextValue.byteValue());
		}
		com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2 pRequest = createNotificationWithHandle((short) 585, mfSession, writer);
		pRequest.setServiceId((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setPayload(state);
		pRequest.setOpcodeBytes((byte) 1, (byte) 0);
		return new OperationResult(sendMessage(pRequest));
	}

	/**
	 * Status-only reply decoder following the same steps as readStatusReply1.
	 */
	public OperationResult readStatusReply14(ImaEvent reader)
	{
		if(reader!=null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					reader.readByte();
					OperationResult result = reader.readBfValue();

					// return if there's not OK
					if(result.isFailure()) return result;
					return result;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Same request as sendFlagHWithState, sent with a null state object.
	 */
	public OperationResult sendFlagH(Scorer mfSession, boolean fFlag)
	{
		return this.sendFlagHWithState(mfSession, fFlag, null);
	}

	/**
	 * Builds command 584, whose whole body is the single boolean.
	 */
	public OperationResult sendFlagHWithState(Scorer mfSession, boolean fFlag, Object state)
	{
		CommandBuffer writer = new CommandBuffer();
		writer.writeBoolean(fFlag);
		com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2 pRequest = createNotificationWithHandle((short) 584, mfSession, writer);
		pRequest.setServiceId((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setPayload(state);
		pRequest.setOpcodeBytes((byte) 1, (byte) 0);
		return new OperationResult(sendMessage(pRequest));
	}

	/**
	 * Decodes a record and then a second value into the two DataValue arguments, in that order,
	 * only on a non-failure reply with version at least 1.
	 */
	public OperationResult readRecordAndInfoReply(ImaEvent reader, DataValue OutRec, DataValue OutInfo)
	{
		if(reader != null && OutRec != null && OutInfo != null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					byte nVer = reader.readByte();
					OperationResult retVal = reader.readBfValue();
					if(retVal.isFailure())
					{
						return retVal;
					}
					if(nVer >= 1)
					{
						OutRec.readFrom(reader);

						OutInfo.readFrom(reader);
					}
					return retVal;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}

	}

	/**
	 * Same request as sendFlagIWithState, sent with a null state object.
	 */
	public OperationResult sendFlagI(Scorer mfSession, boolean fFlag)
	{
		return this.sendFlagIWithState(mfSession, fFlag, null);
	}

	/**
	 * Builds command 586, whose whole body is the single boolean.
	 */
	public OperationResult sendFlagIWithState(Scorer mfSession, boolean fFlag, Object state)
	{
		CommandBuffer writer = new CommandBuffer();
		writer.writeBoolean(fFlag);
		com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2 pRequest = createNotificationWithHandle((short) 586, mfSession, writer);
		pRequest.setServiceId((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setPayload(state);
		pRequest.setOpcodeBytes((byte) 1, (byte) 0);
		return new OperationResult(sendMessage(pRequest));
	}

	/**
	 * Decodes one record into OutRec in place; same steps as readRecordReply.
	 */
	public OperationResult readRecordReplyB(ImaEvent reader, DataValue OutRec)
	{
		if(reader != null && OutRec != null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					byte nVer = reader.readByte();
					OperationResult retVal = reader.readBfValue();
					if(retVal.isFailure())
					{
						return retVal;
					}
					if(nVer >= 1)
					{
						OutRec.readFrom(reader);
					}
					return retVal;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}

	}

	/**
	 * Same request as sendFlagJWithState, sent with a null state object.
	 */
	public OperationResult sendFlagJ(Scorer mfSession, boolean fFlag)
	{
		return this.sendFlagJWithState(mfSession, fFlag, null);
	}

	/**
	 * Builds command 587, whose whole body is the single boolean.
	 */
	public OperationResult sendFlagJWithState(Scorer mfSession, boolean fFlag, Object state)
	{
		CommandBuffer writer = new CommandBuffer();
		writer.writeBoolean(fFlag);
		com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2 pRequest = createNotificationWithHandle((short) 587, mfSession, writer);
		pRequest.setServiceId((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setPayload(state);
		pRequest.setOpcodeBytes((byte) 1, (byte) 0);
		return new OperationResult(sendMessage(pRequest));
	}

	/**
	 * Status-only reply decoder following the same steps as readStatusReply1.
	 */
	public OperationResult readStatusReply15(ImaEvent reader)
	{
		if(reader!=null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					reader.readByte();
					OperationResult result = reader.readBfValue();

					// return if there's not OK
					if(result.isFailure()) return result;
					return result;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Same request as sendBoFlagGWithState, sent with a null state object.
	 */
	public OperationResult sendBoFlagG(Scorer mfSession, HexId pbo, boolean Flag)
	{
		return this.sendBoFlagGWithState(mfSession, pbo, Flag, null);
	}
	
	/**
	 * Builds command 588: the HexId through writePayload, then one boolean.
	 */
	public OperationResult sendBoFlagGWithState(Scorer mfSession, HexId pbo, boolean Flag, Object state)
	{
		CommandBuffer writer = new CommandBuffer();
		writer.writePayload(pbo);
		writer.writeBoolean(Flag);
		com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2 pRequest = createNotificationWithHandle((short) 588, mfSession, writer);
		pRequest.setServiceId((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setPayload(state);
		pRequest.setOpcodeBytes((byte) 1, (byte) 0);
		return new OperationResult(sendMessage(pRequest));
	}

	/**
	 * Decodes two records back to back into the caller's DataValue objects; same steps and order
	 * as readTwoRecordsReplyA.
	 */
	public OperationResult readTwoRecordsReplyB(ImaEvent reader, DataValue OutListOne, DataValue OutListTwo)
	{

		if(reader != null && OutListOne != null && OutListTwo != null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					byte nVer = reader.readByte();
					OperationResult retVal = reader.readBfValue();
					if(retVal.isFailure())
					{
						return retVal;
					}
					if(nVer >= 1)
					{
						OutListOne.readFrom(reader);

						OutListTwo.readFrom(reader);
					}
					return retVal;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}

	}

	/**
	 * Same request as sendBoTwoFlagsBWithState, sent with a null state object.
	 */
	public OperationResult sendBoTwoFlagsB(Scorer mfSession, HexId pbo, boolean Flag, boolean Flag2)
	{
		return this.sendBoTwoFlagsBWithState(mfSession,pbo, Flag, Flag2, null);
	}

	/**
	 * Builds command 589: the HexId through writePayload, then two booleans in argument order.
	 */
	public OperationResult sendBoTwoFlagsBWithState(Scorer mfSession,HexId pbo, boolean Flag, boolean Flag2, Object state)
	{
		CommandBuffer writer = new CommandBuffer();
		writer.writePayload(pbo);
		writer.writeBoolean(Flag);
		writer.writeBoolean(Flag2);
		com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2 pRequest = createNotificationWithHandle((short) 589, mfSession, writer);
		pRequest.setServiceId((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setPayload(state);
		pRequest.setOpcodeBytes((byte) 1, (byte) 0);
		return new OperationResult(sendMessage(pRequest));
	}

	/**
	 * Status-only reply decoder following the same steps as readStatusReply1.
	 */
	public OperationResult readStatusReply16(ImaEvent reader)
	{
		if(reader!=null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					reader.readByte();
					OperationResult result = reader.readBfValue();

					// return if there's not OK
					if(result.isFailure()) return result;
					return result;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Same request as sendVectorJWithState, sent with a null state object.
	 */
	public OperationResult sendVectorJ(Scorer mfSession, Vector ListIn)
	{
		return this.sendVectorJWithState(mfSession, ListIn, null);
	}

	/**
	 * Builds command 590 with the same reference-list layout as command 555: count, then 8 and the
	 * long value for each HexId element.
	 */
	public OperationResult sendVectorJWithState(Scorer mfSession, Vector listIn, Object state)
	{
		CommandBuffer writer = new CommandBuffer();
		writer.writeInt(listIn.size());
		Enumeration enumer = listIn.elements();
		
		HexId nextAppRef = null;
		while (enumer.hasMoreElements())
		{
			// A null or non-HexId element throws here, before the request is created.
			nextAppRef = (HexId) enumer.nextElement();
			writer.writeInt(8);
			writer.writeLong(nextAppRef.value);
		}
		com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2 pRequest = createNotificationWithHandle((short) 590, mfSession, writer);
		pRequest.setServiceId((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setPayload(state);
		pRequest.setOpcodeBytes((byte) 1, (byte) 0);
		return new OperationResult(sendMessage(pRequest));

	}

	/**
	 * Decodes an integer-list reply. After the version and status come an int count, then for each
	 * item an int length, the int value and skipped padding. integerList is replaced only on a
	 * non-failure reply with version at least 1.
	 */
	public OperationResult readIntegerList(ImaEvent reader, Vector integerList)
	{
		if(reader != null && integerList != null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					byte nVer = reader.readByte();
					OperationResult retVal = reader.readBfValue();
					if(retVal.isFailure())
					{
						return retVal;
					}
					if(nVer >= 1)
					{
						int _szItem;

						int nItems = reader.readInt();
						integerList.clear();

						for(int i = 0; i < nItems; i++)
						{
							int nLen = reader.readInt();
							// The skip below removes what follows the 4-byte value. Example: nLen
							// 4 skips nothing, nLen 8 skips 4 bytes.
							_szItem = reader.readInt();
							// skip what is left of the item after the integer
							reader.skipBytes(nLen - 4);
							// Values are stored boxed as Integer objects, in reply order.
							integerList.add(new Integer(_szItem));
						}
					}
					return retVal;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * This two-argument overload sends command 591 through sendBoWithLength. The three-argument
	 * sendBoP sends command 558 with the reference in the body.
	 */
	public OperationResult sendBoP(Scorer mfSession, HexId pbo)
	{
		return this.sendBoWithLength(mfSession, pbo, null);
	}

	/**
	 * Builds command 591 with an empty body. pbo is never written into the buffer; it only
	 * supplies the service id. A null pbo is allowed and leaves service id 5.
	 */
	public OperationResult sendBoWithLength(Scorer mfSession, HexId pbo, Object state)
	{
		CommandBuffer writer = new CommandBuffer();
		com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2 pRequest = createNotificationWithHandle((short) 591, mfSession, writer);
		
		pRequest.setServiceId((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setPayload(state);
		pRequest.setOpcodeBytes((byte) 1, (byte) 0);
		// This must follow the setServiceId(5) above so the reference's header replaces it. With a
		// null pbo the header stays 5.
		if(pbo != null)
		{
			pRequest.setServiceId((short) pbo.getHigh());
		}
		return new OperationResult(sendMessage(pRequest));
	}

	/**
	 * Decodes a list of SalEntry records. Items carry no length prefix: each entry reads its own
	 * fields, so an entry that reads too few or too many bytes shifts every entry after it.
	 */
	public OperationResult readBiList(ImaEvent reader, Vector BiList)
	{
		if(reader != null && BiList != null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					byte nVer = reader.readByte();
					OperationResult retVal = reader.readBfValue();
					if(retVal.isFailure())
					{
						return retVal;
					}
					if(nVer >= 1)
					{
						SalEntry _szItem;

						int nItems = reader.readInt();
						// Cleared only after the count is read; a read that throws mid-loop leaves
						// BiList with the entries added so far.
						BiList.clear();

						for(int i = 0; i < nItems; i++)
						{
							_szItem = new SalEntry();
							// The reply's version is passed down, so the fields each entry reads
							// can depend on it.
							_szItem.readFields(reader, nVer);

							BiList.add(_szItem);
						}
					}
					return retVal;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}

	}

	/**
	 * Same request as sendTwoFlagsCWithState, sent with a null state object.
	 */
	public OperationResult sendTwoFlagsC(Scorer mfSession, boolean FlagOne, boolean FlagTwo)
	{
		return this.sendTwoFlagsCWithState(mfSession, FlagOne, FlagTwo, null);
	}

	/**
	 * Builds command 596 from two booleans in argument order; same body layout as command 614.
	 */
	public OperationResult sendTwoFlagsCWithState(Scorer mfSession, boolean Flagone, boolean Flagtwo ,Object state)
	{
		CommandBuffer writer = new CommandBuffer();
		writer.writeBoolean(Flagone);
		writer.writeBoolean(Flagtwo);
		com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2 pRequest = createNotificationWithHandle((short) 596, mfSession, writer);
		pRequest.setServiceId((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setPayload(state);
		pRequest.setOpcodeBytes((byte) 1, (byte) 0);
		return new OperationResult(sendMessage(pRequest));
	}

	/**
	 * Status-only reply decoder following the same steps as readStatusReply1.
	 */
	public OperationResult readStatusReply17(ImaEvent reader)
	{
		if(reader!=null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					reader.readByte();
					OperationResult result = reader.readBfValue();

					// return if there's not OK
					if(result.isFailure()) return result;
					return result;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Same request as sendFlagKWithState, sent with a null state object.
	 */
	public OperationResult sendFlagK(Scorer mfSession, boolean fFlag)
	{
		return this.sendFlagKWithState(mfSession, fFlag, null);
	}

	/**
	 * Builds command 597, whose whole body is the single boolean.
	 */
	public OperationResult sendFlagKWithState(Scorer mfSession, boolean fFlag, Object state)
	{
		CommandBuffer writer = new CommandBuffer();
		writer.writeBoolean(fFlag);
		com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2 pRequest = createNotificationWithHandle((short) 597, mfSession, writer);
		pRequest.setServiceId((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setPayload(state);
		pRequest.setOpcodeBytes((byte) 1, (byte) 0);
		return new OperationResult(sendMessage(pRequest));
	}

	/**
	 * Decodes two records back to back into OutputRec and OutputRec1, in that order, only on a
	 * non-failure reply with version at least 1.
	 */
	public OperationResult readTwoRecordsReply(ImaEvent reader, DataValue OutputRec, DataValue OutputRec1)
	{
		if(reader != null && OutputRec != null && OutputRec1!=null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					byte nVer = reader.readByte();
					OperationResult retVal = reader.readBfValue();
					if(retVal.isFailure())
					{
						return retVal;
					}
					if(nVer >= 1)
					{
						OutputRec.readFrom(reader);
						OutputRec1.readFrom(reader);
					}
					return retVal;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Same request as sendNoArgsEWithState, sent with a null state object.
	 */
	public OperationResult sendNoArgsE(Scorer mfSession)
	{
		return this.sendNoArgsEWithState(mfSession, null);
	}

	/**
	 * Builds command 610 with an empty body.
	 */
	public OperationResult sendNoArgsEWithState(Scorer mfSession, Object state)
	{
		CommandBuffer writer = new CommandBuffer();
		com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2 pRequest = createNotificationWithHandle((short) 610, mfSession, writer);
		pRequest.setServiceId((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setPayload(state);
		pRequest.setOpcodeBytes((byte) 1, (byte) 0);
		return new OperationResult(sendMessage(pRequest));
	}

	/**
	 * Decodes one record into OutRec in place; same steps as readRecordReply.
	 */
	public OperationResult readRecordReplyD(ImaEvent reader, DataValue OutRec)
	{
		if(reader != null && OutRec != null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					byte nVer = reader.readByte();
					OperationResult retVal = reader.readBfValue();
					if(retVal.isFailure())
					{
						return retVal;
					}
					if(nVer >= 1)
					{
						OutRec.readFrom(reader);
					}
					return retVal;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Same request as sendFlagLWithState, sent with a null state object.
	 */
	public OperationResult sendFlagL(Scorer mfSession, boolean fFlag)
	{
		return this.sendFlagLWithState(mfSession, fFlag, null);
	}

	/**
	 * Builds command 612, whose whole body is the single boolean.
	 */
	public OperationResult sendFlagLWithState(Scorer mfSession, boolean fFlag, Object state)
	{
		CommandBuffer writer = new CommandBuffer();
		writer.writeBoolean(fFlag);
		com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2 pRequest = createNotificationWithHandle((short) 612, mfSession, writer);
		pRequest.setServiceId((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setPayload(state);
		pRequest.setOpcodeBytes((byte) 1, (byte) 0);
		return new OperationResult(sendMessage(pRequest));
	}

	/**
	 * Status-only reply decoder following the same steps as readStatusReply1.
	 */
	public OperationResult readStatusReply18(ImaEvent reader)
	{
		if(reader!=null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					reader.readByte();
					OperationResult result = reader.readBfValue();

					// return if there's not OK
					if(result.isFailure()) return result;
					return result;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Asks for the product level of each referenced server (command 547). The reply carries the
	 * version strings as well and is decoded by readObjectList.
	 */
	public OperationResult requestReferenceVector(Scorer mfSession, Vector refList, Object state)
	{
		// The four wrappers differ only in the command code they pass; each sends the same list
		// layout through sendReferenceList.
		return this.sendReferenceList((short) 547, mfSession, refList, state);
	}

	/**
	 * Asks for the product level of each referenced server (command 193); decoded by
	 * readObjectList.
	 */
	public OperationResult replaceBulkItemsWithData(Scorer mfSession, Vector refList, Object state)
	{
		// Command 193 goes through the same list builder; the reply has the non-extended layout,
		// since it is not 547.
		return this.sendReferenceList((short) 193, mfSession, refList, state);
	}

	/**
	 * Asks for the OS version and platform of each referenced server (command 608); decoded by
	 * GetServerOSInfo2_R.
	 */
	public OperationResult sendIdListWithContext(Scorer mfSession, Vector refList, Object state)
	{
		// Command 608 goes through the same list builder as the others.
		return this.sendReferenceList((short) 608, mfSession, refList, state);
	}

	/**
	 * Asks for the OS version of each referenced server (command 165); decoded by
	 * GetServerOSInfo_R.
	 */
	public OperationResult requestObjectList(Scorer mfSession, Vector refList, Object state)
	{
		// Command 165 goes through the same list builder as the others.
		return this.sendReferenceList((short) 165, mfSession, refList, state);
	}

	/**
	 * Payload is the element count followed by each HexId. The state object goes out as the
	 * request payload and comes back with the reply.
	 */
	private OperationResult sendReferenceList(short command, Scorer mfSession, Vector refList, Object state)
	{
		CommandBuffer writer = new CommandBuffer();
		// The count is written first from size(), before the loop writes the elements.
		writer.writeInt(refList.size());
		Enumeration enumer = refList.elements();
		while (enumer.hasMoreElements())
		{
			// Each element goes through writePayload, not as the 8-and-long pairs of
			// sendBoListWithState. A non-HexId element throws ClassCastException before the
			// request is created.
			writer.writePayload((HexId) enumer.nextElement());
		}
		// Uses createMessageWithHandle, not the notification form, and sets neither a service id
		// nor opcode bytes.
		ImaEvent pRequest = createMessageWithHandle(command, mfSession, writer);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setPayload(state);
		return new OperationResult(sendMessage(pRequest));
	}

	/**
	 * Decodes a product-level reply into capabilities, one entry per server in request order. A
	 * reply to command 547 holds ServerCapabilityV2 records, any other reply ServerCapability
	 * records. The list is replaced only when the result is not an error.
	 */
	public OperationResult readObjectList(ImaEvent reader, List capabilities)
	{
		// The null checks run before anything else, so the reader is not touched when either
		// argument is null.
		if(reader == null || capabilities == null)
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		if(reader.getStatus() == 2)
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		if(reader.getStatus() == 1)
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		try {
			// No version byte is read here; the status is the first thing in this reply, unlike
			// the replies decoded above.
			OperationResult retVal = reader.readBfValue();
			if(retVal.isFailure())
			{
				return retVal;
			}
			// The mask clears the top bit of the event id before comparing. Example: an id of
			// 0x8223 masks to 0x0223, which is 547, so the extended layout is chosen.
			boolean extended = (reader.getEventId() & Short.MAX_VALUE) == 547;
			int nItems = reader.readInt();
			// The list is cleared only after the count is read; a read that throws mid-loop leaves
			// the entries added so far.
			capabilities.clear();
			for(int i = 0; i < nItems; i++)
			{
				// The same flag picks both the record class and the version passed to readFrom:
				// ServerCapabilityV2 with 2, otherwise ServerCapability with 1.
				ServerCapability item = extended ? new ServerCapabilityV2() : new ServerCapability();
				item.readFrom(reader, (short) (extended ? 2 : 1));
				capabilities.add(item);
			}
			return retVal;
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Decodes a reply to command 165 into osInfo, keyed by server HexId; each value is an
	 * OsVersion without the platform type.
	 */
	public OperationResult GetServerOSInfo_R(ImaEvent reader, Hashtable osInfo)
	{
		// Uses the shorter per-entry layout, read with readVersion.
		return this.readOsInfo(reader, osInfo, false);
	}

	/**
	 * Same as GetServerOSInfo_R for a reply to command 608, where each OsVersion also carries the
	 * platform type.
	 */
	public OperationResult GetServerOSInfo2_R(ImaEvent reader, Hashtable osInfo)
	{
		// Uses the longer per-entry layout, read with readFrom.
		return this.readOsInfo(reader, osInfo, true);
	}

	/**
	 * Shared decoder for both OS-info replies. After the status there is an int count, then for
	 * each entry a server reference and its OsVersion; the flag picks which OsVersion reader runs.
	 * There is no version byte and no per-entry length.
	 */
	private OperationResult readOsInfo(ImaEvent reader, Hashtable osInfo, boolean withPlatform)
	{
		if(reader == null || osInfo == null)
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		if(reader.getStatus() == 2)
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		if(reader.getStatus() == 1)
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		try {
			OperationResult retVal = reader.readBfValue();
			if(retVal.isFailure())
			{
				return retVal;
			}
			int nItems = reader.readInt();
			// Cleared only after the count is read, so a reply ending right after the status
			// leaves the old entries in place.
			osInfo.clear();
			for(int i = 0; i < nItems; i++)
			{
				// The reference comes first in each entry, and the OsVersion fields follow it
				// directly.
				HexId server = reader.readBoValue();
				OsVersion os = new OsVersion();
				if(withPlatform)
					os.readFrom(reader);
				else
					os.readVersion(reader);
				// Keys follow Hashtable rules, so when two entries have keys that are equal, the
				// later entry replaces the earlier one.
				osInfo.put(server, os);
			}
			return retVal;
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}
}
