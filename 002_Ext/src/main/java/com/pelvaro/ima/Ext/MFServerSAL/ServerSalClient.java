package com.pelvaro.ima.Ext.MFServerSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.AppReference;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataReader;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataWriter;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ReplyBlock;
import com.pelvaro.ima.Ext.Framework.DataTypes.ReplyInfo;
import com.pelvaro.ima.Ext.Framework.DataTypes.ReplyRecord;
import com.pelvaro.ima.Ext.Framework.connection.Connection;
import com.pelvaro.ima.Ext.Framework.session.Session;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Client side of the server calls. Each send method packs its arguments into a DataWriter and
 * submits a request under a fixed command code. Each read method decodes the matching reply from a
 * DataReader and returns an ImaResult rather than throwing.
 */
public class ServerSalClient extends MetaFrameServerSal
	implements MFServerCommandFactory
{

	/**
	 * Passed to setTimeout on every request in this class; changing it changes the wait for all
	 * commands at once.
	 */
	public static final int TIMEOUT_SECONDS2 = 60;

	public ServerSalClient(Connection connection)
	{
		super(connection);
	}

	public ServerSalClient(short encryption)
	{
		super(encryption);		
	}

	/**
	 * Fixed label, the same for every instance whatever the connection or encryption setting.
	 */
	public String toString()
	{
		return "MetaFrameServerSAL5";
	}

	/**
	 * Same as sendBoListWithState with no state object attached to the request.
	 */
	public ImaResult sendBoList(Session mfSession, Vector vectorArgs)
	{
		return this.sendBoListWithState(mfSession, vectorArgs, null);
	}

	/**
	 * Payload layout is the element count, then for each element the int 8 followed by its value.
	 * The receiving side relies on the count matching the pairs that follow.
	 */
	public ImaResult sendBoListWithState(Session mfSession, Vector vectorArgs, Object state)
	{
		DataWriter writer = new DataWriter();
		// The count is taken from the vector before walking it, so an empty vector still sends a
		// count of 0 and no pairs.
		writer.write(vectorArgs.size());
		Enumeration enumer = vectorArgs.elements();
		
		AppReference nextAppRef = null;
		while (enumer.hasMoreElements())
		{
			// Every element must be an AppReference; any other type throws ClassCastException, and
			// a null element throws NullPointerException at .value before anything is submitted.
			nextAppRef = (AppReference) enumer.nextElement();
			// length of the reference that follows
			writer.write(8);
			writer.write(nextAppRef.value);
		}
		// The request is created with the filled writer first, so all payload writes must come
		// before this call.
		com.pelvaro.ima.Ext.Framework.DataTypes.RequestMessage pRequest = createRequest((short) 555, mfSession, writer);
		// The header, timeout, state and flags are set the same way on every request in this
		// class; keep them identical when adding a command.
		pRequest.setHeader((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		// The state object is attached to the request unchanged; null is allowed and is what the
		// non-state overloads pass.
		pRequest.setState(state);
		pRequest.setFlags((byte) 1, (byte) 0);
		// Whatever submit returns is wrapped in a new ImaResult; the reply body is decoded
		// separately by a read method.
		return new ImaResult(submit(pRequest));

	}

	/**
	 * Decodes a list of strings into stringList, replacing its contents only when the reply is not
	 * an error and its version byte is at least 1.
	 */
	public ImaResult readStringList(DataReader reader, Vector stringList)
	{
		// A null reader or list returns IMA_RESULT_POINTER_IS_NULL without reading anything.
		if(reader != null && stringList != null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				// Only ArrayIndexOutOfBoundsException, which is how a short reply shows up here,
				// is turned into IMA_RESULT_READEXCEPTION; any other exception propagates to the
				// caller.
				try {
					byte nVer = reader.readByte();
					ImaResult retVal = reader.readResult();
					if(retVal.isError())
					{
						return retVal;
					}
					// Version 0 carries no body, so the caller's list is left as it was and the
					// result is returned.
					if(nVer >= 1)
					{
						String _szItem;

						// A count of zero or less skips the loop and leaves the list empty after
						// the clear.
						int nItems = reader.readInt();
						// Cleared only after the status and result checks, so on an error reply
						// the caller keeps its previous contents.
						stringList.clear();

						for(int i = 0; i < nItems; i++)
						{
							// nLen is the total byte size of this item, including the string.
							int nLen = reader.readInt();
							// The skip assumes the string took two bytes per character plus a
							// two-byte terminator. For example, "abc" takes 2 * (3 + 1) = 8 bytes,
							// so with nLen = 12 the remaining 4 bytes are skipped.
							_szItem = reader.readString();
							
							// skip what is left of the item after the string
							reader.skip(nLen - 2 * (_szItem.length() + 1));
							
							// If a later item runs past the end of the reply, the items already
							// added stay in the list while READEXCEPTION is returned.
							stringList.add(_szItem);
						}
					}
					return retVal;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Same as sendBoListNamedWithState with no state object.
	 */
	public ImaResult sendBoListNamed(Session mfSession, Vector listAppRefs, String name)
	{
		return this.sendBoListNamedWithState(mfSession, listAppRefs, name, null);
	}

	/**
	 * Same reference-list layout as command 555, followed by the name. The name must come after
	 * the list because the receiver reads in write order.
	 */
	public ImaResult sendBoListNamedWithState(Session mfSession, Vector listAppRefs, String name, Object state)
	{
		DataWriter writer = new DataWriter();
		writer.write(listAppRefs.size());
		Enumeration enumer = listAppRefs.elements();
		
		AppReference nextAppRef = null;
		while (enumer.hasMoreElements())
		{
			nextAppRef = (AppReference) enumer.nextElement();
			writer.write(8);
			writer.write(nextAppRef.value);
		}
		writer.write(name);
		com.pelvaro.ima.Ext.Framework.DataTypes.RequestMessage pRequest = createRequest((short) 554, mfSession, writer);
		pRequest.setHeader((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setState(state);
		pRequest.setFlags((byte) 1, (byte) 0);
		return new ImaResult(submit(pRequest));
	}

	/**
	 * Decodes a reply that carries only a status: a version byte and then a result.
	 */
	public ImaResult readStatusReply1(DataReader reader)
	{
		if(reader!=null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					// The version byte is read only to move past it; no body follows, so its value
					// is not used.
					reader.readByte();
					ImaResult result = reader.readResult();

					// return if there's not OK
					if(result.isError()) return result;
					// The decoded result is returned whether or not it is an error.
					return result;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Sends command 558 through the three-argument sendBoP. The two-argument sendBoP sends command
	 * 591 instead.
	 */
	public ImaResult sendBo(Session mfSession, AppReference pbo)
	{
		return this.sendBoP(mfSession, pbo, null);
	}

	/**
	 * Payload is a single AppReference, written through the writer's AppReference overload. It is
	 * not written as the 8 + value pair used in the list requests.
	 */
	public ImaResult sendBoP(Session mfSession, AppReference pbo, Object state)
	{
		DataWriter writer = new DataWriter();
		writer.write(pbo);
		com.pelvaro.ima.Ext.Framework.DataTypes.RequestMessage pRequest = createRequest((short) 558, mfSession, writer);
		pRequest.setHeader((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setState(state);
		pRequest.setFlags((byte) 1, (byte) 0);
		return new ImaResult(submit(pRequest));
	}

	/**
	 * Status-only reply; same layout and handling as readStatusReply1.
	 */
	public ImaResult readStatusReply2(DataReader reader)
	{
		if(reader!=null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					reader.readByte();
					ImaResult result = reader.readResult();

					// return if there's not OK
					if(result.isError()) return result;
					return result;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Same as sendFlagWithState with no state object.
	 */
	public ImaResult sendFlag(Session mfSession, boolean fParam)
	{
		return this.sendFlagWithState(mfSession, fParam, null);
	}

	/**
	 * Payload is one boolean under command 560.
	 */
	public ImaResult sendFlagWithState(Session mfSession, boolean fParam, Object state)
	{
		DataWriter writer = new DataWriter();
		writer.write(fParam);
		com.pelvaro.ima.Ext.Framework.DataTypes.RequestMessage pRequest = createRequest((short) 560, mfSession, writer);
		pRequest.setHeader((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setState(state);
		pRequest.setFlags((byte) 1, (byte) 0);
		return new ImaResult(submit(pRequest));
	}

	/**
	 * Status-only reply; same layout and handling as readStatusReply1.
	 */
	public ImaResult readStatusReply3(DataReader reader)
	{
		if(reader!=null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					reader.readByte();
					ImaResult result = reader.readResult();

					// return if there's not OK
					if(result.isError()) return result;
					return result;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Same as sendNoArgsWithState with no state object.
	 */
	public ImaResult sendNoArgs(Session mfSession)
	{
		return this.sendNoArgsWithState(mfSession, null);
	}

	/**
	 * The writer is left empty, so command 561 is submitted with no payload bytes.
	 */
	public ImaResult sendNoArgsWithState(Session mfSession, Object state)
	{
		DataWriter writer = new DataWriter();
		com.pelvaro.ima.Ext.Framework.DataTypes.RequestMessage pRequest = createRequest((short) 561, mfSession, writer);
		pRequest.setHeader((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setState(state);
		pRequest.setFlags((byte) 1, (byte) 0);
		return new ImaResult(submit(pRequest));
	}

	/**
	 * Decodes a list of AppReferences into OutputList, replacing its contents only on a non-error
	 * reply with version at least 1.
	 */
	public ImaResult readBoListA(DataReader reader, Vector OutputList)
	{
		if(reader != null && OutputList != null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					byte nVer = reader.readByte();
					ImaResult retVal = reader.readResult();
					if(retVal.isError())
					{
						return retVal;
					}
					if(nVer >= 1)
					{
						AppReference _szItem;

						int nItems = reader.readInt();
						// Cleared only after the error check, so an error or version-0 reply
						// leaves the caller's list untouched.
						OutputList.clear();

						for(int i = 0; i < nItems; i++)
						{
							// nLen is the byte size of the item. The reference itself is taken as
							// 8 bytes, matching the 8 written before each reference on the send
							// side.
							int nLen = reader.readInt();
							_szItem = reader.readAppReference();
							// skip what is left of the item after the reference
							reader.skip(nLen - 8);
							// With nLen = 8 nothing is skipped; with nLen = 12 the 4 trailing
							// bytes are skipped before the next item.
							OutputList.add(_szItem);
						}
					}
					return retVal;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Routes to sendBoVectorWithState, so this is command 562 despite the different name.
	 */
	public ImaResult sendVectorH(Session mfSession, Vector refListIn)
	{
		return this.sendBoVectorWithState(mfSession, refListIn, null);
	}

	/**
	 * Same reference-list layout as command 555: count, then 8 and the value for each AppReference
	 * element.
	 */
	public ImaResult sendBoVectorWithState(Session mfSession, Vector listIn, Object state)
	{
		DataWriter writer = new DataWriter();
		writer.write(listIn.size());
		Enumeration enumer = listIn.elements();
		AppReference nextAppRef = null;
		while (enumer.hasMoreElements())
		{
			nextAppRef = (AppReference) enumer.nextElement();
			writer.write(8);
			writer.write(nextAppRef.value);
		}
		com.pelvaro.ima.Ext.Framework.DataTypes.RequestMessage pRequest = createRequest((short) 562, mfSession, writer);
		pRequest.setHeader((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setState(state);
		pRequest.setFlags((byte) 1, (byte) 0);
		return new ImaResult(submit(pRequest));
	}

	/**
	 * Status-only reply; same layout and handling as readStatusReply1.
	 */
	public ImaResult readStatusReply4(DataReader reader)
	{
		if(reader!=null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					reader.readByte();
					ImaResult result = reader.readResult();

					// return if there's not OK
					if(result.isError()) return result;
					return result;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Same as sendNoArgsBWithState with no state object.
	 */
	public ImaResult sendNoArgsB(Session mfSession)
	{
		return this.sendNoArgsBWithState(mfSession, null);
	}

	/**
	 * Command 568 with an empty payload.
	 */
	public ImaResult sendNoArgsBWithState(Session mfSession, Object state)
	{
		DataWriter writer = new DataWriter();
		com.pelvaro.ima.Ext.Framework.DataTypes.RequestMessage pRequest = createRequest((short) 568, mfSession, writer);
		pRequest.setHeader((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setState(state);
		pRequest.setFlags((byte) 1, (byte) 0);
		return new ImaResult(submit(pRequest));
	}

	/**
	 * Same reference-list decoding as readBoListA, filling OutputbackList.
	 */
	public ImaResult readBoListB(DataReader reader, Vector OutputbackList)
	{
		if(reader != null && OutputbackList != null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					byte nVer = reader.readByte();
					ImaResult retVal = reader.readResult();
					if(retVal.isError())
					{
						return retVal;
					}
					if(nVer >= 1)
					{
						AppReference _szItem;

						int nItems = reader.readInt();
						OutputbackList.clear();

						for(int i = 0; i < nItems; i++)
						{
							int nLen = reader.readInt();
							_szItem = reader.readAppReference();
							// skip what is left of the item after the reference
							reader.skip(nLen - 8);
							OutputbackList.add(_szItem);
						}
					}
					return retVal;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Same as sendNoArgsCWithState with no state object.
	 */
	public ImaResult sendNoArgsC(Session mfSession)
	{
		return this.sendNoArgsCWithState(mfSession, null);
	}

	/**
	 * Command 569 with an empty payload.
	 */
	public ImaResult sendNoArgsCWithState(Session mfSession, Object state)
	{
		DataWriter writer = new DataWriter();
		com.pelvaro.ima.Ext.Framework.DataTypes.RequestMessage pRequest = createRequest((short) 569, mfSession, writer);
		pRequest.setHeader((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setState(state);
		pRequest.setFlags((byte) 1, (byte) 0);
		return new ImaResult(submit(pRequest));
	}

	/**
	 * Same reference-list decoding as readBoListA.
	 */
	public ImaResult readBoListC(DataReader reader, Vector OutputList)
	{
		if(reader != null && OutputList != null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					byte nVer = reader.readByte();
					ImaResult retVal = reader.readResult();
					if(retVal.isError())
					{
						return retVal;
					}
					if(nVer >= 1)
					{
						AppReference _szItem;

						int nItems = reader.readInt();
						OutputList.clear();

						for(int i = 0; i < nItems; i++)
						{
							int nLen = reader.readInt();
							_szItem = reader.readAppReference();
							// skip what is left of the item after the reference
							reader.skip(nLen - 8);
							OutputList.add(_szItem);
						}
					}
					return retVal;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Same as sendNoArgsDWithState with no state object.
	 */
	public ImaResult sendNoArgsD(Session mfSession)
	{
		return this.sendNoArgsDWithState(mfSession, null);
	}

	/**
	 * Command 563 with an empty payload.
	 */
	public ImaResult sendNoArgsDWithState(Session mfSession, Object state)
	{
		DataWriter writer = new DataWriter();
		com.pelvaro.ima.Ext.Framework.DataTypes.RequestMessage pRequest = createRequest((short) 563, mfSession, writer);
		pRequest.setHeader((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setState(state);
		pRequest.setFlags((byte) 1, (byte) 0);
		return new ImaResult(submit(pRequest));
	}

	/**
	 * Decodes two lists in a fixed order. OutListOne is filled from the first list in the reply
	 * and OutListTwo from the second, so swapping the arguments swaps the data.
	 */
	public ImaResult readTwoVectors(DataReader reader, Vector OutListOne, Vector OutListTwo)
	{
		if(reader!=null && OutListOne!=null && OutListTwo!=null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					byte iVersion = reader.readByte();
					ImaResult result = reader.readResult();

					// return if there's not OK
					if(result.isError()) return result;
					// read the members when there's OK
					if(iVersion >= 1)
					{
						// Filled only for version 1 or later; on version 0 both lists keep their
						// previous contents.
						reader.readList(OutListOne);
						reader.readList(OutListTwo);
					}
					return result;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Same as sendTwoVectorsWithState with no state object.
	 */
	public ImaResult sendTwoVectors(Session mfSession, Vector vectorFileName, Vector vectorArgs)
	{
		return this.sendTwoVectorsWithState(mfSession, vectorFileName, vectorArgs, null);
	}

	/**
	 * Both vectors are written whole through the writer's Vector overload, first vectorFileName
	 * and then vectorArgs. They are not written as the 8 + value pairs used for reference lists.
	 */
	public ImaResult sendTwoVectorsWithState(Session mfSession, Vector vectorFileName, Vector vectorArgs, Object state)
	{
		DataWriter writer = new DataWriter();
		writer.write(vectorFileName);
		writer.write(vectorArgs);
		com.pelvaro.ima.Ext.Framework.DataTypes.RequestMessage pRequest = createRequest((short) 564, mfSession, writer);
		pRequest.setHeader((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setState(state);
		pRequest.setFlags((byte) 1, (byte) 0);
		return new ImaResult(submit(pRequest));
	}

	/**
	 * Status-only reply; same layout and handling as readStatusReply1.
	 */
	public ImaResult readStatusReply5(DataReader reader)
	{
		if(reader!=null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					reader.readByte();
					ImaResult result = reader.readResult();

					// return if there's not OK
					if(result.isError()) return result;
					return result;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Same as sendBoFourFlagsWithState with no state object.
	 */
	public ImaResult sendBoFourFlags(Session mfSession, AppReference pbo, boolean Flagone, boolean Flagtwo, boolean Flagthree, boolean Flagfour)
	{
		return this.sendBoFourFlagsWithState(mfSession, pbo, Flagone, Flagtwo, Flagthree, Flagfour, null);
	}

	/**
	 * Payload is the reference followed by the four flags in parameter order. The receiver tells
	 * them apart only by position, so the order must not change.
	 */
	public ImaResult sendBoFourFlagsWithState(Session mfSession, AppReference pbo, boolean Flagone, boolean Flagtwo, boolean Flagthree, boolean Flagfour, Object state)
	{
		DataWriter writer = new DataWriter();
		writer.write(pbo);
		writer.write(Flagone);
		writer.write(Flagtwo);
		writer.write(Flagthree);
		writer.write(Flagfour);
		com.pelvaro.ima.Ext.Framework.DataTypes.RequestMessage pRequest = createRequest((short) 566, mfSession, writer);
		pRequest.setHeader((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setState(state);
		pRequest.setFlags((byte) 1, (byte) 0);
		return new ImaResult(submit(pRequest));
	}

	/**
	 * Status-only reply; same layout and handling as readStatusReply1.
	 */
	public ImaResult readStatusReply6(DataReader reader)
	{
		if(reader!=null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					reader.readByte();
					ImaResult result = reader.readResult();

					// return if there's not OK
					if(result.isError()) return result;
					return result;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Same as sendBlockWithState with no state object.
	 */
	public ImaResult sendblock(Session mfSession, VipRange block)
	{
		return this.sendBlockWithState(mfSession, block, null);
	}

	public ImaResult sendBlockWithState(Session mfSession, VipRange block, Object state)
	{
		DataWriter writer = new DataWriter();
		// The block serializes itself into the writer; a null block throws NullPointerException
		// before any request is created.
		block.write(writer);
		com.pelvaro.ima.Ext.Framework.DataTypes.RequestMessage pRequest = createRequest((short) 557, mfSession, writer);
		pRequest.setHeader((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setState(state);
		pRequest.setFlags((byte) 1, (byte) 0);
		return new ImaResult(submit(pRequest));
	}

	/**
	 * Fills the caller's pbo in place from the reply. pbo is left untouched on an error or
	 * version-0 reply.
	 */
	public ImaResult readBoReply(DataReader reader, AppReference pbo)
	{
		if(reader != null && pbo != null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					byte nVer = reader.readByte();
					ImaResult retVal = reader.readResult();
					if(retVal.isError())
					{
						return retVal;
					}
					if(nVer >= 1)
					{
						pbo.read(reader);
					}
					return retVal;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Same as sendBoAndBlockWithState with no state object.
	 */
	public ImaResult sendBoAndBlock(Session mfSession, AppReference pbo, VipRange block)
	{
		return this.sendBoAndBlockWithState(mfSession, pbo, block, null);
	}

	public ImaResult sendBoAndBlockWithState(Session mfSession, AppReference pbo, VipRange block, Object state)
	{
		DataWriter writer = new DataWriter();
		// The reference is written before the block; the receiver reads them in this order.
		writer.write(pbo);
		block.write(writer);
		com.pelvaro.ima.Ext.Framework.DataTypes.RequestMessage pRequest = createRequest((short) 559, mfSession, writer);
		pRequest.setHeader((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setState(state);
		pRequest.setFlags((byte) 1, (byte) 0);
		return new ImaResult(submit(pRequest));
	}

	/**
	 * Status-only reply; same layout and handling as readStatusReply1.
	 */
	public ImaResult readStatusReply7(DataReader reader)
	{
		if(reader!=null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					reader.readByte();
					ImaResult result = reader.readResult();

					// return if there's not OK
					if(result.isError()) return result;
					return result;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Same as sendTwoFlagsWithState with no state object.
	 */
	public ImaResult sendTwoFlags(Session mfSession, boolean FlagOne, boolean FlagTwo)
	{
		return this.sendTwoFlagsWithState(mfSession, FlagOne, FlagTwo, null);
	}

	public ImaResult sendTwoFlagsWithState(Session mfSession, boolean Flagone, boolean Flagtwo ,Object state)
	{
		DataWriter writer = new DataWriter();
		writer.write(Flagone);
		writer.write(Flagtwo);
		// Command 614, with the two flags in parameter order.
		com.pelvaro.ima.Ext.Framework.DataTypes.RequestMessage pRequest = createRequest((short) 614, mfSession, writer);
		pRequest.setHeader((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setState(state);
		pRequest.setFlags((byte) 1, (byte) 0);
		return new ImaResult(submit(pRequest));
	}

	/**
	 * Status-only reply; same layout and handling as readStatusReply1.
	 */
	public ImaResult readStatusReply8(DataReader reader)
	{
		if(reader!=null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					reader.readByte();
					ImaResult result = reader.readResult();

					// return if there's not OK
					if(result.isError()) return result;
					return result;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Same as sendFlagDWithState with no state object.
	 */
	public ImaResult sendFlagD(Session mfSession, boolean fFlag)
	{
		return this.sendFlagDWithState(mfSession, fFlag, null);
	}

	public ImaResult sendFlagDWithState(Session mfSession, boolean fFlag, Object state)
	{
		DataWriter writer = new DataWriter();
		writer.write(fFlag);
		com.pelvaro.ima.Ext.Framework.DataTypes.RequestMessage pRequest = createRequest((short) 577, mfSession, writer);
		pRequest.setHeader((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setState(state);
		pRequest.setFlags((byte) 1, (byte) 0);
		return new ImaResult(submit(pRequest));
	}
	/**
	 * Status-only reply; same layout and handling as readStatusReply1.
	 */
	public ImaResult readStatusReply9(DataReader reader)
	{
		if(reader!=null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					reader.readByte();
					ImaResult result = reader.readResult();

					// return if there's not OK
					if(result.isError()) return result;
					return result;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Same as sendFlagEWithState with no state object.
	 */
	public ImaResult sendFlagE(Session mfSession, boolean fFlag)
	{
		return this.sendFlagEWithState(mfSession, fFlag, null);
	}

	public ImaResult sendFlagEWithState(Session mfSession, boolean fFlag, Object state)
	{
		DataWriter writer = new DataWriter();
		writer.write(fFlag);
		com.pelvaro.ima.Ext.Framework.DataTypes.RequestMessage pRequest = createRequest((short) 576, mfSession, writer);
		pRequest.setHeader((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setState(state);
		pRequest.setFlags((byte) 1, (byte) 0);
		return new ImaResult(submit(pRequest));
	}

	/**
	 * Fills OutputRec from the reply body when the result is not an error and the version is at
	 * least 1.
	 */
	public ImaResult readRecordReply(DataReader reader, ReplyRecord OutputRec)
	{
		if(reader != null && OutputRec != null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					byte nVer = reader.readByte();
					ImaResult retVal = reader.readResult();
					if(retVal.isError())
					{
						return retVal;
					}
					if(nVer >= 1)
					{
						OutputRec.read(reader);
					}
					return retVal;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Same as sendBoFourFlagsBWithState with no state object.
	 */
	public ImaResult sendBoFourFlagsB(Session mfSession, AppReference pbo, boolean Flagone, boolean Flagtwo, boolean Flagthree, boolean Flagfour)
	{
		return this.sendBoFourFlagsBWithState(mfSession, pbo, Flagone, Flagtwo, Flagthree, Flagfour, null);
	}

	/**
	 * Same layout as command 566 (reference, then four flags in order) but sent as command 615.
	 */
	public ImaResult sendBoFourFlagsBWithState(Session mfSession, AppReference pbo, boolean Flagone, boolean Flagtwo, boolean Flagthree, boolean Flagfour, Object state)
	{
		DataWriter writer = new DataWriter();
		writer.write(pbo);
		writer.write(Flagone);
		writer.write(Flagtwo);
		writer.write(Flagthree);
		writer.write(Flagfour);
		com.pelvaro.ima.Ext.Framework.DataTypes.RequestMessage pRequest = createRequest((short) 615, mfSession, writer);
		pRequest.setHeader((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setState(state);
		pRequest.setFlags((byte) 1, (byte) 0);
		return new ImaResult(submit(pRequest));
	}

	/**
	 * Status-only reply; same layout and handling as readStatusReply1.
	 */
	public ImaResult readStatusReply10(DataReader reader)
	{
		if(reader!=null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					reader.readByte();
					ImaResult result = reader.readResult();

					// return if there's not OK
					if(result.isError()) return result;
					return result;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Same as sendBoTwoFlagsWithState with no state object.
	 */
	public ImaResult sendBoTwoFlags(Session mfSession, AppReference pbo, boolean FlagOne, boolean FlagTwo)
	{
		return this.sendBoTwoFlagsWithState(mfSession, pbo, FlagOne, FlagTwo, null);
	}

	public ImaResult sendBoTwoFlagsWithState(Session mfSession, AppReference pbo, boolean Flagone, boolean Flagtwo, Object state)
	{
		DataWriter writer = new DataWriter();
		writer.write(pbo);
		writer.write(Flagone);
		writer.write(Flagtwo);
		com.pelvaro.ima.Ext.Framework.DataTypes.RequestMessage pRequest = createRequest((short) 579, mfSession, writer);
		pRequest.setHeader((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setState(state);
		pRequest.setFlags((byte) 1, (byte) 0);
		return new ImaResult(submit(pRequest));
	}

	/**
	 * Status-only reply; same layout and handling as readStatusReply1.
	 */
	public ImaResult readStatusReply11(DataReader reader)
	{
		if(reader!=null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					reader.readByte();
					ImaResult result = reader.readResult();

					// return if there's not OK
					if(result.isError()) return result;
					return result;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Same as sendBoFlagWithState with no state object.
	 */
	public ImaResult sendBoFlag(Session mfSession, AppReference pbo, boolean Flag)
	{
		return this.sendBoFlagWithState(mfSession, pbo, Flag, null);
	}

	public ImaResult sendBoFlagWithState(Session mfSession, AppReference pbo, boolean Flag, Object state)
	{
		DataWriter writer = new DataWriter();
		writer.write(pbo);
		writer.write(Flag);
		com.pelvaro.ima.Ext.Framework.DataTypes.RequestMessage pRequest = createRequest((short) 578, mfSession, writer);
		pRequest.setHeader((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setState(state);
		pRequest.setFlags((byte) 1, (byte) 0);
		return new ImaResult(submit(pRequest));
	}

	/**
	 * Two records read back to back. OutListOne takes the first and OutListTwo the second, so the
	 * argument order matters.
	 */
	public ImaResult readTwoRecordsReplyA(DataReader reader, ReplyRecord OutListOne, ReplyRecord OutListTwo)
	{
		if(reader != null && OutListOne != null && OutListTwo != null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					byte nVer = reader.readByte();
					ImaResult retVal = reader.readResult();
					if(retVal.isError())
					{
						return retVal;
					}
					if(nVer >= 1)
					{
						OutListOne.read(reader);

						OutListTwo.read(reader);
					}
					return retVal;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Same as sendVectorIWithState with no state object.
	 */
	public ImaResult sendVectorI(Session mfSession, Vector thisList)
	{
		return this.sendVectorIWithState(mfSession, thisList, null);
	}

	public ImaResult sendVectorIWithState(Session mfSession ,Vector vectorArgs, Object state)
	{
		DataWriter writer = new DataWriter();
		// The whole vector is written through the writer's Vector overload, not as a count with 8
		// + value pairs.
		writer.write(vectorArgs);
		com.pelvaro.ima.Ext.Framework.DataTypes.RequestMessage pRequest = createRequest((short) 581, mfSession, writer);
		pRequest.setHeader((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setState(state);
		pRequest.setFlags((byte) 1, (byte) 0);
		return new ImaResult(submit(pRequest));
	}

	/**
	 * Status-only reply; same layout and handling as readStatusReply1.
	 */
	public ImaResult readStatusReply12(DataReader reader)
	{
		if(reader!=null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					reader.readByte();
					ImaResult result = reader.readResult();

					// return if there's not OK
					if(result.isError()) return result;
					return result;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Same as sendFlagFWithState with no state object.
	 */
	public ImaResult sendFlagF(Session mfSession, boolean fFlag)
	{
		return this.sendFlagFWithState(mfSession, fFlag, null);
	}

	public ImaResult sendFlagFWithState(Session mfSession, boolean fFlag, Object state)
	{
		DataWriter writer = new DataWriter();
		writer.write(fFlag);
		com.pelvaro.ima.Ext.Framework.DataTypes.RequestMessage pRequest = createRequest((short) 580, mfSession, writer);
		pRequest.setHeader((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setState(state);
		pRequest.setFlags((byte) 1, (byte) 0);
		return new ImaResult(submit(pRequest));
	}

	/**
	 * Fills OutListOne with a single list when the reply is not an error and the version is at
	 * least 1.
	 */
	public ImaResult readVectorReply(DataReader reader, Vector OutListOne)
	{
		if(reader != null && OutListOne != null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					byte nVer = reader.readByte();
					ImaResult retVal = reader.readResult();
					if(retVal.isError())
					{
						return retVal;
					}
					if(nVer >= 1)
					{
						reader.readList(OutListOne);
					}
					return retVal;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Same as sendFourBytesWithState with no state object.
	 */
	public ImaResult sendFourBytes(Session mfSession, byte One, byte Two, byte Three, byte Four)
	{
		return this.sendFourBytesWithState(mfSession, One, Two, Three, Four, null);
	}

	public ImaResult sendFourBytesWithState(Session mfSession, byte One, byte Two, byte Three, byte Four, Object state)
	{
		DataWriter writer = new DataWriter();
		// The four bytes go out in parameter order and are identified only by position.
		writer.write(One);
		writer.write(Two);
		writer.write(Three);
		writer.write(Four);
		com.pelvaro.ima.Ext.Framework.DataTypes.RequestMessage pRequest = createRequest((short) 583, mfSession, writer);
		pRequest.setHeader((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setState(state);
		pRequest.setFlags((byte) 1, (byte) 0);
		return new ImaResult(submit(pRequest));
	}

	/**
	 * Status-only reply; same layout and handling as readStatusReply1.
	 */
	public ImaResult readStatusReply13(DataReader reader)
	{
		if(reader!=null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					reader.readByte();
					ImaResult result = reader.readResult();

					// return if there's not OK
					if(result.isError()) return result;
					return result;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Same as sendFlagGWithState with no state object.
	 */
	public ImaResult sendFlagG(Session mfSession, boolean fFlag)
	{
		return this.sendFlagGWithState(mfSession, fFlag, null);
	}

	public ImaResult sendFlagGWithState(Session mfSession, boolean fFlag, Object state)
	{
		DataWriter writer = new DataWriter();
		writer.write(fFlag);
		com.pelvaro.ima.Ext.Framework.DataTypes.RequestMessage pRequest = createRequest((short) 582, mfSession, writer);
		pRequest.setHeader((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setState(state);
		pRequest.setFlags((byte) 1, (byte) 0);
		return new ImaResult(submit(pRequest));
	}

	/**
	 * All five arguments must be non-null, otherwise POINTER_IS_NULL is returned. The four blocks
	 * are read strictly in argument order.
	 */
	public ImaResult readFourReplies(DataReader reader, ReplyBlock OutListOne, ReplyBlock OutListTwo, ReplyBlock OutListThree ,ReplyBlock OutListFour)
	{

		if(reader != null && OutListOne != null && OutListTwo != null && OutListThree!= null && OutListFour!= null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					byte nVer = reader.readByte();
					ImaResult retVal = reader.readResult();
					if(retVal.isError())
					{
						return retVal;
					}
					if(nVer >= 1)
					{
						// If the reply ends part way through, the blocks already read keep their
						// new contents while READEXCEPTION is returned.
						OutListOne.read(reader);

						OutListTwo.read(reader);

						OutListThree.read(reader);

						OutListFour.read(reader);
					}
					return retVal;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Same as sendFlagNameListWithState with no state object.
	 */
	public ImaResult sendFlagNameList(Session mfSession, boolean fFlag, String   szName,Vector VectorArgs)
	{
		return this.sendFlagNameListWithState(mfSession, fFlag, szName, VectorArgs, null);
	}

	/**
	 * Payload is the flag, then the name, then a count followed by the int 1 and one byte for each
	 * element. For example, three bytes give count 3, then 1,b0 then 1,b1 then 1,b2.
	 */
	public ImaResult sendFlagNameListWithState(Session mfSession, boolean fFlag, String  szName, Vector VectorArgs, Object state)
	{
		DataWriter writer = new DataWriter();
		writer.write(fFlag);
		writer.write(szName);
		writer.write(VectorArgs.size());
		Enumeration enumer = VectorArgs.elements();

		Byte nextValue = null;
		while (enumer.hasMoreElements())
		{
			// Every element must be a java.lang.Byte; anything else throws ClassCastException
			// before submit.
			nextValue = (Byte) enumer.nextElement();
			// length of the byte that follows
			writer.write(1);
			writer.write(nextValue.byteValue());
		}
		com.pelvaro.ima.Ext.Framework.DataTypes.RequestMessage pRequest = createRequest((short) 585, mfSession, writer);
		pRequest.setHeader((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setState(state);
		pRequest.setFlags((byte) 1, (byte) 0);
		return new ImaResult(submit(pRequest));
	}

	/**
	 * Status-only reply; same layout and handling as readStatusReply1.
	 */
	public ImaResult readStatusReply14(DataReader reader)
	{
		if(reader!=null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					reader.readByte();
					ImaResult result = reader.readResult();

					// return if there's not OK
					if(result.isError()) return result;
					return result;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Same as sendFlagHWithState with no state object.
	 */
	public ImaResult sendFlagH(Session mfSession, boolean fFlag)
	{
		return this.sendFlagHWithState(mfSession, fFlag, null);
	}

	public ImaResult sendFlagHWithState(Session mfSession, boolean fFlag, Object state)
	{
		DataWriter writer = new DataWriter();
		writer.write(fFlag);
		com.pelvaro.ima.Ext.Framework.DataTypes.RequestMessage pRequest = createRequest((short) 584, mfSession, writer);
		pRequest.setHeader((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setState(state);
		pRequest.setFlags((byte) 1, (byte) 0);
		return new ImaResult(submit(pRequest));
	}

	/**
	 * Reads the record first and then the info block; both are skipped on an error or version-0
	 * reply.
	 */
	public ImaResult readRecordAndInfoReply(DataReader reader, ReplyRecord OutRec, ReplyInfo OutInfo)
	{
		if(reader != null && OutRec != null && OutInfo != null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					byte nVer = reader.readByte();
					ImaResult retVal = reader.readResult();
					if(retVal.isError())
					{
						return retVal;
					}
					if(nVer >= 1)
					{
						OutRec.read(reader);

						OutInfo.read(reader);
					}
					return retVal;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}

	}

	/**
	 * Same as sendFlagIWithState with no state object.
	 */
	public ImaResult sendFlagI(Session mfSession, boolean fFlag)
	{
		return this.sendFlagIWithState(mfSession, fFlag, null);
	}

	public ImaResult sendFlagIWithState(Session mfSession, boolean fFlag, Object state)
	{
		DataWriter writer = new DataWriter();
		writer.write(fFlag);
		com.pelvaro.ima.Ext.Framework.DataTypes.RequestMessage pRequest = createRequest((short) 586, mfSession, writer);
		pRequest.setHeader((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setState(state);
		pRequest.setFlags((byte) 1, (byte) 0);
		return new ImaResult(submit(pRequest));
	}

	/**
	 * Same handling as readRecordReply, filling OutRec.
	 */
	public ImaResult readRecordReplyB(DataReader reader, ReplyRecord OutRec)
	{
		if(reader != null && OutRec != null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					byte nVer = reader.readByte();
					ImaResult retVal = reader.readResult();
					if(retVal.isError())
					{
						return retVal;
					}
					if(nVer >= 1)
					{
						OutRec.read(reader);
					}
					return retVal;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}

	}

	/**
	 * Same as sendFlagJWithState with no state object.
	 */
	public ImaResult sendFlagJ(Session mfSession, boolean fFlag)
	{
		return this.sendFlagJWithState(mfSession, fFlag, null);
	}

	public ImaResult sendFlagJWithState(Session mfSession, boolean fFlag, Object state)
	{
		DataWriter writer = new DataWriter();
		writer.write(fFlag);
		com.pelvaro.ima.Ext.Framework.DataTypes.RequestMessage pRequest = createRequest((short) 587, mfSession, writer);
		pRequest.setHeader((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setState(state);
		pRequest.setFlags((byte) 1, (byte) 0);
		return new ImaResult(submit(pRequest));
	}

	/**
	 * Status-only reply; same layout and handling as readStatusReply1.
	 */
	public ImaResult readStatusReply15(DataReader reader)
	{
		if(reader!=null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					reader.readByte();
					ImaResult result = reader.readResult();

					// return if there's not OK
					if(result.isError()) return result;
					return result;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Same as sendBoFlagGWithState with no state object.
	 */
	public ImaResult sendBoFlagG(Session mfSession, AppReference pbo, boolean Flag)
	{
		return this.sendBoFlagGWithState(mfSession, pbo, Flag, null);
	}
	
	/**
	 * Same layout as command 578 (reference, then one flag) but sent as command 588.
	 */
	public ImaResult sendBoFlagGWithState(Session mfSession, AppReference pbo, boolean Flag, Object state)
	{
		DataWriter writer = new DataWriter();
		writer.write(pbo);
		writer.write(Flag);
		com.pelvaro.ima.Ext.Framework.DataTypes.RequestMessage pRequest = createRequest((short) 588, mfSession, writer);
		pRequest.setHeader((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setState(state);
		pRequest.setFlags((byte) 1, (byte) 0);
		return new ImaResult(submit(pRequest));
	}

	/**
	 * Same handling as readTwoRecordsReplyA: the first record goes to OutListOne and the second to
	 * OutListTwo.
	 */
	public ImaResult readTwoRecordsReplyB(DataReader reader, ReplyRecord OutListOne, ReplyRecord OutListTwo)
	{

		if(reader != null && OutListOne != null && OutListTwo != null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					byte nVer = reader.readByte();
					ImaResult retVal = reader.readResult();
					if(retVal.isError())
					{
						return retVal;
					}
					if(nVer >= 1)
					{
						OutListOne.read(reader);

						OutListTwo.read(reader);
					}
					return retVal;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}

	}

	/**
	 * Same as sendBoTwoFlagsBWithState with no state object.
	 */
	public ImaResult sendBoTwoFlagsB(Session mfSession, AppReference pbo, boolean Flag, boolean Flag2)
	{
		return this.sendBoTwoFlagsBWithState(mfSession,pbo, Flag, Flag2, null);
	}

	/**
	 * Same layout as command 579 (reference, then two flags) but sent as command 589.
	 */
	public ImaResult sendBoTwoFlagsBWithState(Session mfSession,AppReference pbo, boolean Flag, boolean Flag2, Object state)
	{
		DataWriter writer = new DataWriter();
		writer.write(pbo);
		writer.write(Flag);
		writer.write(Flag2);
		com.pelvaro.ima.Ext.Framework.DataTypes.RequestMessage pRequest = createRequest((short) 589, mfSession, writer);
		pRequest.setHeader((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setState(state);
		pRequest.setFlags((byte) 1, (byte) 0);
		return new ImaResult(submit(pRequest));
	}

	/**
	 * Status-only reply; same layout and handling as readStatusReply1.
	 */
	public ImaResult readStatusReply16(DataReader reader)
	{
		if(reader!=null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					reader.readByte();
					ImaResult result = reader.readResult();

					// return if there's not OK
					if(result.isError()) return result;
					return result;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Same as sendVectorJWithState with no state object.
	 */
	public ImaResult sendVectorJ(Session mfSession, Vector ListIn)
	{
		return this.sendVectorJWithState(mfSession, ListIn, null);
	}

	/**
	 * Same reference-list layout as command 555, sent as command 590.
	 */
	public ImaResult sendVectorJWithState(Session mfSession, Vector listIn, Object state)
	{
		DataWriter writer = new DataWriter();
		writer.write(listIn.size());
		Enumeration enumer = listIn.elements();
		
		AppReference nextAppRef = null;
		while (enumer.hasMoreElements())
		{
			nextAppRef = (AppReference) enumer.nextElement();
			writer.write(8);
			writer.write(nextAppRef.value);
		}
		com.pelvaro.ima.Ext.Framework.DataTypes.RequestMessage pRequest = createRequest((short) 590, mfSession, writer);
		pRequest.setHeader((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setState(state);
		pRequest.setFlags((byte) 1, (byte) 0);
		return new ImaResult(submit(pRequest));

	}

	/**
	 * Decodes a list of integers into integerList, replacing its contents only on a non-error
	 * reply with version at least 1.
	 */
	public ImaResult readIntegerList(DataReader reader, Vector integerList)
	{
		if(reader != null && integerList != null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					byte nVer = reader.readByte();
					ImaResult retVal = reader.readResult();
					if(retVal.isError())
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
							// nLen is the byte size of the item. The skip below assumes the
							// integer itself took 4 bytes, so nLen = 4 skips nothing and nLen = 6
							// skips 2.
							int nLen = reader.readInt();
							_szItem = reader.readInt();
							// skip what is left of the item after the integer
							reader.skip(nLen - 4);
							// Each value is boxed, so the list holds Integer objects.
							integerList.add(new Integer(_szItem));
						}
					}
					return retVal;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Unlike the three-argument sendBoP (command 558), this overload sends command 591 through
	 * sendBoWithLength.
	 */
	public ImaResult sendBoP(Session mfSession, AppReference pbo)
	{
		return this.sendBoWithLength(mfSession, pbo, null);
	}

	/**
	 * The reference is never written into the payload. Command 591 goes out empty, and pbo only
	 * supplies the header.
	 */
	public ImaResult sendBoWithLength(Session mfSession, AppReference pbo, Object state)
	{
		DataWriter writer = new DataWriter();
		com.pelvaro.ima.Ext.Framework.DataTypes.RequestMessage pRequest = createRequest((short) 591, mfSession, writer);
		
		pRequest.setHeader((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setState(state);
		pRequest.setFlags((byte) 1, (byte) 0);
		// This must follow the setHeader(5) above so the reference's header replaces it. With a
		// null pbo the header stays 5.
		if(pbo != null)
		{
			pRequest.setHeader(pbo.getHeader());
		}
		return new ImaResult(submit(pRequest));
	}

	/**
	 * Decodes a list of SalEntry objects into BiList. Unlike the other list readers, no per-item
	 * length is read or skipped here, so each entry must consume exactly its own bytes.
	 */
	public ImaResult readBiList(DataReader reader, Vector BiList)
	{
		if(reader != null && BiList != null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					byte nVer = reader.readByte();
					ImaResult retVal = reader.readResult();
					if(retVal.isError())
					{
						return retVal;
					}
					if(nVer >= 1)
					{
						SalEntry _szItem;

						int nItems = reader.readInt();
						BiList.clear();

						for(int i = 0; i < nItems; i++)
						{
							_szItem = new SalEntry();
							// The reply's version byte is passed through, so each entry decides
							// which fields to read for that version.
							_szItem.readFields(reader, nVer);

							BiList.add(_szItem);
						}
					}
					return retVal;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}

	}

	/**
	 * Same as sendTwoFlagsCWithState with no state object.
	 */
	public ImaResult sendTwoFlagsC(Session mfSession, boolean FlagOne, boolean FlagTwo)
	{
		return this.sendTwoFlagsCWithState(mfSession, FlagOne, FlagTwo, null);
	}

	public ImaResult sendTwoFlagsCWithState(Session mfSession, boolean Flagone, boolean Flagtwo ,Object state)
	{
		DataWriter writer = new DataWriter();
		writer.write(Flagone);
		writer.write(Flagtwo);
		// Same layout as command 614 (two flags in order) but sent as command 596.
		com.pelvaro.ima.Ext.Framework.DataTypes.RequestMessage pRequest = createRequest((short) 596, mfSession, writer);
		pRequest.setHeader((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setState(state);
		pRequest.setFlags((byte) 1, (byte) 0);
		return new ImaResult(submit(pRequest));
	}

	/**
	 * Status-only reply; same layout and handling as readStatusReply1.
	 */
	public ImaResult readStatusReply17(DataReader reader)
	{
		if(reader!=null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					reader.readByte();
					ImaResult result = reader.readResult();

					// return if there's not OK
					if(result.isError()) return result;
					return result;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Same as sendFlagKWithState with no state object.
	 */
	public ImaResult sendFlagK(Session mfSession, boolean fFlag)
	{
		return this.sendFlagKWithState(mfSession, fFlag, null);
	}

	public ImaResult sendFlagKWithState(Session mfSession, boolean fFlag, Object state)
	{
		DataWriter writer = new DataWriter();
		writer.write(fFlag);
		com.pelvaro.ima.Ext.Framework.DataTypes.RequestMessage pRequest = createRequest((short) 597, mfSession, writer);
		pRequest.setHeader((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setState(state);
		pRequest.setFlags((byte) 1, (byte) 0);
		return new ImaResult(submit(pRequest));
	}

	/**
	 * Two records read in order into OutputRec and then OutputRec1; both are left untouched on an
	 * error or version-0 reply.
	 */
	public ImaResult readTwoRecordsReply(DataReader reader, ReplyRecord OutputRec, ReplyRecord OutputRec1)
	{
		if(reader != null && OutputRec != null && OutputRec1!=null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					byte nVer = reader.readByte();
					ImaResult retVal = reader.readResult();
					if(retVal.isError())
					{
						return retVal;
					}
					if(nVer >= 1)
					{
						OutputRec.read(reader);
						OutputRec1.read(reader);
					}
					return retVal;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Same as sendNoArgsEWithState with no state object.
	 */
	public ImaResult sendNoArgsE(Session mfSession)
	{
		return this.sendNoArgsEWithState(mfSession, null);
	}

	/**
	 * Command 610 with an empty payload.
	 */
	public ImaResult sendNoArgsEWithState(Session mfSession, Object state)
	{
		DataWriter writer = new DataWriter();
		com.pelvaro.ima.Ext.Framework.DataTypes.RequestMessage pRequest = createRequest((short) 610, mfSession, writer);
		pRequest.setHeader((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setState(state);
		pRequest.setFlags((byte) 1, (byte) 0);
		return new ImaResult(submit(pRequest));
	}

	/**
	 * Same handling as readRecordReply, filling OutRec.
	 */
	public ImaResult readRecordReplyD(DataReader reader, ReplyRecord OutRec)
	{
		if(reader != null && OutRec != null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					byte nVer = reader.readByte();
					ImaResult retVal = reader.readResult();
					if(retVal.isError())
					{
						return retVal;
					}
					if(nVer >= 1)
					{
						OutRec.read(reader);
					}
					return retVal;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}

	/**
	 * Same as sendFlagLWithState with no state object.
	 */
	public ImaResult sendFlagL(Session mfSession, boolean fFlag)
	{
		return this.sendFlagLWithState(mfSession, fFlag, null);
	}

	public ImaResult sendFlagLWithState(Session mfSession, boolean fFlag, Object state)
	{
		DataWriter writer = new DataWriter();
		writer.write(fFlag);
		com.pelvaro.ima.Ext.Framework.DataTypes.RequestMessage pRequest = createRequest((short) 612, mfSession, writer);
		pRequest.setHeader((short) 5);
		pRequest.setTimeout(TIMEOUT_SECONDS2);
		pRequest.setState(state);
		pRequest.setFlags((byte) 1, (byte) 0);
		return new ImaResult(submit(pRequest));
	}

	/**
	 * Status-only reply; same layout and handling as readStatusReply1.
	 */
	public ImaResult readStatusReply18(DataReader reader)
	{
		if(reader!=null)
		{
			// Check the transport status
			if(reader.getStatus() == 2)
				return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
			else if(reader.getStatus() == 1)
				return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
			else
			{
				try {
					reader.readByte();
					ImaResult result = reader.readResult();

					// return if there's not OK
					if(result.isError()) return result;
					return result;
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
				}
			}
		}
		else
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}
	}
	
}
