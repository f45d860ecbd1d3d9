package com.pelvaro.ima.Ext.aiesal;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.AppReference;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataReader;
import com.pelvaro.ima.Ext.Framework.DataTypes.RequestMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.PropertyRecord;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataWriter;
import com.pelvaro.ima.Ext.Framework.hub.Hub;
import com.pelvaro.ima.Ext.Framework.protocol.ProtocolClient;
import com.pelvaro.ima.Ext.Framework.session.Session;

import java.util.Iterator;
import java.util.Vector;

//
// Protocol=68
//
public class AiesalClient extends ProtocolClient implements CommandSink {
	/**
	 * This timeout is passed to setTimeout on every request this class sends.
	 */
	public static final int TIMEOUT = 60;

	public AiesalClient(Hub hub) {
		// Both constructors bind the client to protocol 68.
		super(hub, (short)68);
	}
	public AiesalClient(short num) {
		super(num, (short)68);
	}

	public String toString()
	{
		// This fixed name is returned whatever the state of the client.
		return "IMA_AIESAL";
	}

	/**
	 * Calls invokeNamedValue with a null opaque value.
	 */
	public ImaResult invokeNamed(Session s, String variableNamePrefix, String variableNameSuffix)
	{
		return invokeNamedValue(s, variableNamePrefix, variableNameSuffix, null);
	}

	/**
	 * Sends request 1 with two strings.
	 * @param s Session to use
	 * @param variableNamePrefix The first string
	 * @param variableNameSuffix The second string
	 * @param invokeValue an opaque value attached to the request.
	 * @return the result code
	 */
	public ImaResult invokeNamedValue(Session s, String variableNamePrefix, String variableNameSuffix, Object invokeValue)
	{
		// Fields are written in call order, and that order is the wire layout: prefix string, then
		// suffix string.
		DataWriter dw = new DataWriter();
		dw.writeString(variableNamePrefix);
		dw.writeString(variableNameSuffix);
		// Builds request 1 at message version 1 with the shared timeout, the caller's opaque value
		// and flags (1, 0). The send result is then wrapped in ImaResult.
		RequestMessage req = createRequest((short)1, s, dw);
		req.setVersion((short)1);
		req.setTimeout(TIMEOUT);
		// invokeValue is attached as given, and it is null when called through invokeNamed.
		req.setInvokeValue(invokeValue);
		req.setFlags((byte)1, (byte)0);
		return new ImaResult(sendRequest(req));
	}

	/**
	 * Parses a reply whose payload is one AppReference. It returns the reply's result, or a local
	 * code for null input, bad status or short data.
	 */
	public ImaResult invokeRef(DataReader dr, AppReference result)
	{
		// Null arguments are reported as a result code rather than thrown.
		if (dr == null || result == null)
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}

		// Status 2 maps to a timeout and status 1 to an unknown failure. Any other status goes on
		// to parse the reply.
		if (dr.getStatus() ==2)
		{
			return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
		}
		else if (dr.getStatus() == 1)
		{
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		// The reply is one version byte, then a result, then the payload from version 1. A reply
		// that runs short surfaces as ArrayIndexOutOfBoundsException and becomes
		// IMA_RESULT_READEXCEPTION, and the output object may already be partly filled.
		try {
				// Reply header
			byte version = dr.readByte();
			ImaResult res = dr.readResult();
			// A failure result ends parsing, and the output object is left as it was.
			if (res.isFailure()) {
				return res;
			}
			// Payload is present from reply version 1
			if (version >= 1) {
				// Version 0 replies carry only the header, so result is filled only from version
				// 1.
				result.read(dr);
			}
			return res;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Calls invokeRefFlagValue with null opaque value.
	 */
	public ImaResult invokeRefFlag(Session s, AppReference pathName, boolean flagBit)
	{
		return invokeRefFlagValue(s, pathName, flagBit, null);
	}

	/**
	 * Sends request 3 with a reference and a flag.
	 * @param s Session to use
	 * @param invokeValue an opaque value attached to the request.
	 * @return the result code
	 */
	public ImaResult invokeRefFlagValue(Session s, AppReference pathName, boolean flagBit, Object invokeValue)
	{
		DataWriter dw = new DataWriter();
		// The payload is the reference followed by one boolean.
		dw.writeReference(pathName);
		dw.writeBoolean(flagBit);
		RequestMessage req = createRequest((short)3, s, dw);
		req.setVersion((short)1);
		req.setTimeout(TIMEOUT);
		req.setInvokeValue(invokeValue);
		req.setFlags((byte)1, (byte)0);
		return new ImaResult(sendRequest(req));
	}

	/**
	 * Parses a reply holding a property record, a flagged record and a counted list of Setting
	 * entries into the three outputs.
	 */
	public ImaResult invokeTypedList(DataReader dr, PropertyRecord properties,
			FlaggedRecord flags, Vector v)
	{
		if (dr == null || properties == null || flags == null || v == null)
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}

		if (dr.getStatus() ==2)
		{
			return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
		}
		else if (dr.getStatus() == 1)
		{
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
				// Reply header
			byte version = dr.readByte();
			ImaResult res = dr.readResult();
			if (res.isFailure()) {
				return res;
			}
			// Payload is present from reply version 1
			if (version >= 1) {
				properties.read(dr);
				// flags and each Setting are read with the reply version, while properties is read
				// without one.
				flags.read(dr, version);
				// The Setting count follows the properties and flags blocks. These reads must stay
				// in this order to match the reply layout.
				int n = dr.readInt();
				// properties and flags are already overwritten before this clear, so a read error
				// in the list still leaves them filled from this reply.
				v.clear();
				for (int i = 0; i < n; i++) {
					Setting setting = new Setting();
					setting.read(dr, version);
					v.add(setting);
				}
			}
			return res;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Calls invokeRefTypedListValue with null opaque value.
	 */
	public ImaResult invokeRefTypedList(Session s, AppReference scopePath, FlaggedRecord opts, Vector paths)
	{
		return invokeRefTypedListValue(s, scopePath, opts, paths, null);
	}

	/**
	 * Sends request 5 with a reference, options and a list of settings.
	 * @param s Session to use
	 * @param invokeValue an opaque value attached to the request.
	 * @return the result code
	 */
	public ImaResult invokeRefTypedListValue(Session s, AppReference scopePath, FlaggedRecord opts, Vector paths, Object invokeValue)
	{
		DataWriter dw = new DataWriter();
		// The payload is the reference, the options block, a count, then that many Setting blocks.
		dw.writeReference(scopePath);
		// The options block goes right after the reference and is written at format 1.
		opts.write(dw, (byte)1);

		// The count goes before the items so the receiver knows how many Setting blocks follow. It
		// must equal the number written by the loop below.
		dw.writeInt(paths.size());
		Iterator i = paths.iterator();
		while (i.hasNext()) {
			// Every element must be a Setting. Any other type throws ClassCastException before
			// anything is sent, and a null paths or opts throws NullPointerException.
			Setting setting = (Setting)i.next();
			// Each Setting is written at format 1, the same value as the request version set
			// below.
			setting.write(dw, (byte)1);
		}

		RequestMessage req = createRequest((short)5, s, dw);
		req.setVersion((short)1);
		req.setTimeout(TIMEOUT);
		req.setInvokeValue(invokeValue);
		req.setFlags((byte)1, (byte)0);
		return new ImaResult(sendRequest(req));
	}

	/**
	 * Parses a reply that carries only the header.
	 */
	public ImaResult invokeBare(DataReader dr)
	{
		if (dr == null)
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}

		if (dr.getStatus() ==2)
		{
			return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
		}
		else if (dr.getStatus() == 1)
		{
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
				// Reply header
			dr.readByte();
			ImaResult res = dr.readResult();
			if (res.isFailure()) {
				return res;
			}
			// Success and failure are returned the same way. The check above changes nothing.
			return res;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
		}
	}
	/**
	 * Calls invokeRefValue with null opaque value.
	 */
	public ImaResult invokeRefOnly(Session s, AppReference path)
	{
		return invokeRefValue(s, path, null);
	}

	/**
	 * Sends request 7 with a reference.
	 * @param s Session to use
	 * @param invokeValue an opaque value attached to the request.
	 * @return the result code
	 */
	public ImaResult invokeRefValue(Session s, AppReference path, Object invokeValue)
	{
		DataWriter dw = new DataWriter();
		// The payload is the reference alone.
		dw.writeReference(path);

		RequestMessage req = createRequest((short)7, s, dw);
		req.setVersion((short)1);
		req.setTimeout(TIMEOUT);
		req.setInvokeValue(invokeValue);
		req.setFlags((byte)1, (byte)0);
		return new ImaResult(sendRequest(req));
	}

	/**
	 * Calls invokeRefStringValue with null opaque value.
	 */
	public ImaResult invokeRefString(Session s, AppReference path, String name)
	{
		return invokeRefStringValue(s, path, name, null);
	}

	/**
	 * Sends request 9 with a reference and a string.
	 * @param s Session to use
	 * @param invokeValue an opaque value attached to the request.
	 * @return the result code
	 */
	public ImaResult invokeRefStringValue(Session s, AppReference path, String name, Object invokeValue)
	{
		DataWriter dw = new DataWriter();
		// The payload is the reference followed by the string.
		dw.writeReference(path);
		dw.writeString(name);

		RequestMessage req = createRequest((short)9, s, dw);
		req.setVersion((short)1);
		req.setTimeout(TIMEOUT);
		req.setInvokeValue(invokeValue);
		req.setFlags((byte)1, (byte)0);
		return new ImaResult(sendRequest(req));
	}

	public ImaResult invokeBareC(DataReader dr)
	{
		if (dr == null)
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}

		if (dr.getStatus() ==2)
		{
			return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
		}
		else if (dr.getStatus() == 1)
		{
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
				// Reply header
			dr.readByte();
			ImaResult res = dr.readResult();
			if (res.isFailure()) {
				return res;
			}
			return res;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Calls invokeHandleNoneValue with a null opaque value.
	 */
	public ImaResult invokeHandleNone(Session s)
	{
		return invokeHandleNoneValue(s, null);
	}

	/**
	 * Sends request 11 without payload.
	 * @param s Session to use
	 * @param invokeValue an opaque value attached to the request.
	 * @return the result code
	 */
	public ImaResult invokeHandleNoneValue(Session s, Object invokeValue)
	{
		// An empty writer makes request 11 go out with no payload.
		RequestMessage req = createRequest((short)11, s, new DataWriter());
		req.setVersion((short)1);
		req.setTimeout(TIMEOUT);
		req.setInvokeValue(invokeValue);
		req.setFlags((byte)1, (byte)0);
		return new ImaResult(sendRequest(req));
	}

	/**
	 * Parses a reply holding a counted list of NamedRef entries into result.
	 */
	public ImaResult invokeRefList(DataReader dr, Vector result)
	{
		if (dr == null || result == null)
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}

		if (dr.getStatus() ==2)
		{
			return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
		}
		else if (dr.getStatus() == 1)
		{
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
				// Reply header
			byte version = dr.readByte();
			ImaResult res = dr.readResult();
			if (res.isFailure()) {
				return res;
			}
			// Payload is present from reply version 1
			if (version >= 1) {
				int size = dr.readInt();
				result.clear();
				for (int i = 0; i < size; i++) {
					// Each entry gets a fresh NamedRef, read with the reply version.
					NamedRef ref = new NamedRef();
					ref.read(dr, version);
					result.add(ref);
				}
			}
			return res;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
		}
	}
	public ImaResult invokeBareAlt(DataReader dr)
	{
		if (dr == null)
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}

		if (dr.getStatus() ==2)
		{
			return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
		}
		else if (dr.getStatus() == 1)
		{
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
				// Reply header
			dr.readByte();
			ImaResult res = dr.readResult();
			if (res.isFailure()) {
				return res;
			}
			return res;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Calls invokeHandleRefValue with null opaque value.
	 */
	public ImaResult invokeHandleRef(Session s, AppReference path)
	{
		return invokeHandleRefValue(s, path, null);
	}

	/**
	 * Sends request 13 with a reference.
	 * @param s Session to use
	 * @param invokeValue an opaque value attached to the request.
	 * @return the result code
	 */
	public ImaResult invokeHandleRefValue(Session s, AppReference path, Object invokeValue)
	{
		DataWriter dw = new DataWriter();
		// The payload is the reference alone.
		dw.writeReference(path);

		RequestMessage req = createRequest((short)13, s, dw);
		req.setVersion((short)1);
		req.setTimeout(TIMEOUT);
		req.setInvokeValue(invokeValue);
		req.setFlags((byte)1, (byte)0);
		return new ImaResult(sendRequest(req));
	}

	/**
	 * Parses a reply holding a counted list of ItemRecord entries into v.
	 */
	public ImaResult invokeRefListAlt(DataReader dr, Vector v)
	{
		if (dr == null || v == null)
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}

		if (dr.getStatus() ==2)
		{
			return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
		}
		else if (dr.getStatus() == 1)
		{
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
				// Reply header
			byte version = dr.readByte();
			ImaResult res = dr.readResult();
			if (res.isFailure()) {
				return res;
			}
			// Payload is present from reply version 1
			if (version >= 1) {
				int size = dr.readInt();
				v.clear();
				for (int i = 0; i < size; i++) {
					// Each entry gets a fresh ItemRecord, read with the reply version.
					ItemRecord ref = new ItemRecord();
					ref.read(dr, version);
					v.add(ref);
				}
			}
			return res;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Calls invokeHandleRefAltValue with null opaque value.
	 */
	public ImaResult invokeHandleRefAlt(Session s, AppReference path)
	{
		return invokeHandleRefAltValue(s, path, null);
	}

	/**
	 * Sends request 17 with a reference.
	 * @param s Session to use
	 * @param invokeValue an opaque value attached to the request.
	 * @return the result code
	 */
	public ImaResult invokeHandleRefAltValue(Session s, AppReference path, Object invokeValue)
	{
		DataWriter dw = new DataWriter();
		// The payload is the reference alone.
		dw.writeReference(path);

		RequestMessage req = createRequest((short)17, s, dw);
		req.setVersion((short)1);
		req.setTimeout(TIMEOUT);
		req.setInvokeValue(invokeValue);
		req.setFlags((byte)1, (byte)0);
		return new ImaResult(sendRequest(req));
	}

	/**
	 * Reads the reply into a property record.
	 * @param dr (input parameter) Data Reader for Response
	 * @param result (output parameter) filled from the reply
	 * @return the result code
	 */
	public ImaResult invokeTyped(DataReader dr, PropertyRecord result)
	{
		if (dr == null || result == null)
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}

		if (dr.getStatus() ==2)
		{
			return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
		}
		else if (dr.getStatus() == 1)
		{
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
				// Reply header
			byte version = dr.readByte();
			ImaResult res = dr.readResult();
			if (res.isFailure()) {
				return res;
			}
			// Payload is present from reply version 1
			if (version >= 1) {
				result.read(dr);
			}
			return res;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Calls invokeHandleNamedValue with a null opaque value.
	 */
	public ImaResult invokeHandleNamed(Session s, String variableNamePrefix)
	{
		return invokeHandleNamedValue(s, variableNamePrefix, null);
	}

	/**
	 * Sends request 19 with a string.
	 * @param s Session to use
	 * @param invokeValue an opaque value attached to the request.
	 * @return the result code
	 */
	public ImaResult invokeHandleNamedValue(Session s, String variableNamePrefix, Object invokeValue)
	{
		DataWriter dw = new DataWriter();
		// The payload is the string alone.
		dw.writeString(variableNamePrefix);

		RequestMessage req = createRequest((short)19, s, dw);
		req.setVersion((short)1);
		req.setTimeout(TIMEOUT);
		req.setInvokeValue(invokeValue);
		req.setFlags((byte)1, (byte)0);
		return new ImaResult(sendRequest(req));
	}

	/**
	 * Parses a reply whose payload is one AppReference. The layout and error codes are the same as
	 * invokeRef.
	 */
	public ImaResult invokeRefMessage(DataReader dr, AppReference result)
	{
		if (dr == null || result == null)
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}

		if (dr.getStatus() ==2)
		{
			return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
		}
		else if (dr.getStatus() == 1)
		{
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
				// Reply header
			byte version = dr.readByte();
			ImaResult res = dr.readResult();
			if (res.isFailure()) {
				return res;
			}
			// Payload is present from reply version 1
			if (version >= 1) {
				result.read(dr);
			}
			return res;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Calls invokeHandleOnlyValue with a null opaque value.
	 */
	public ImaResult invokeHandleOnly(Session s)
	{
		return invokeHandleOnlyValue(s, null);
	}

	/**
	 * Sends request 21 without payload.
	 * @param s Session to use
	 * @param invokeValue an opaque value attached to the request.
	 * @return the result code
	 */
	public ImaResult invokeHandleOnlyValue(Session s, Object invokeValue)
	{
		// Nothing is written, so request 21 has no payload.
		DataWriter dw = new DataWriter();

		RequestMessage req = createRequest((short)21, s, dw);
		req.setVersion((short)1);
		req.setTimeout(TIMEOUT);
		req.setInvokeValue(invokeValue);
		req.setFlags((byte)1, (byte)0);
		return new ImaResult(sendRequest(req));
	}

	/**
	 * Parses a reply holding an AppReference followed by a property record.
	 */
	public ImaResult invokeRefTypedAlt(DataReader dr, AppReference ref, PropertyRecord properties)
	{
		if (dr == null || ref == null || properties == null)
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}

		if (dr.getStatus() ==2)
		{
			return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
		}
		else if (dr.getStatus() == 1)
		{
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
				// Reply header
			byte version = dr.readByte();
			ImaResult res = dr.readResult();
			if (res.isFailure()) {
				return res;
			}
			// Payload is present from reply version 1
			if (version >= 1) {
				// ref comes before properties in the reply, and swapping these reads would
				// misparse both.
				ref.read(dr);
				properties.read(dr);
			}
			return res;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Calls invokeHandleAltValue with a null opaque value.
	 */
	public ImaResult invokeHandleAlt(Session s)
	{
		return invokeHandleAltValue(s, null);
	}

	/**
	 * Sends request 23 without payload.
	 * @param s Session to use
	 * @param invokeValue an opaque value attached to the request.
	 * @return the result code
	 */
	public ImaResult invokeHandleAltValue(Session s, Object invokeValue)
	{
		// Nothing is written, so request 23 has no payload.
		DataWriter dw = new DataWriter();

		RequestMessage req = createRequest((short)23, s, dw);
		req.setVersion((short)1);
		req.setTimeout(TIMEOUT);
		req.setInvokeValue(invokeValue);
		req.setFlags((byte)1, (byte)0);
		return new ImaResult(sendRequest(req));
	}

	/**
	 * Parses a reply holding one EnabledRecord.
	 */
	public ImaResult invokeRefIndex(DataReader dr, EnabledRecord index)
	{
		if (dr == null || index == null)
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}

		if (dr.getStatus() ==2)
		{
			return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
		}
		else if (dr.getStatus() == 1)
		{
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
				// Reply header
			byte version = dr.readByte();
			ImaResult res = dr.readResult();
			if (res.isFailure()) {
				return res;
			}
			// Payload is present from reply version 1
			if (version >= 1) {
				// The record is read with the reply version, so its layout may vary with it.
				index.read(dr, version);
			}
			return res;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Calls invokeHandleIndexValue with a null opaque value.
	 */
	public ImaResult invokeHandleIndex(Session s, EnabledRecord index)
	{
		return invokeHandleIndexValue(s, index, null);
	}

	/**
	 * Sends request 25 with a record.
	 * @param s Session to use
	 * @param invokeValue an opaque value attached to the request.
	 * @return the result code
	 */
	public ImaResult invokeHandleIndexValue(Session s, EnabledRecord index, Object invokeValue)
	{
		DataWriter dw = new DataWriter();
		// The record is the whole payload, written at format 1. A null index throws
		// NullPointerException before sending.
		index.write(dw, (byte)1);

		RequestMessage req = createRequest((short)25, s, dw);
		req.setVersion((short)1);
		req.setTimeout(TIMEOUT);
		req.setInvokeValue(invokeValue);
		req.setFlags((byte)1, (byte)0);
		return new ImaResult(sendRequest(req));
	}

	public ImaResult invokeBareE(DataReader dr)
	{
		if (dr == null)
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}

		if (dr.getStatus() ==2)
		{
			return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
		}
		else if (dr.getStatus() == 1)
		{
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
				// Reply header
			dr.readByte();
			ImaResult res = dr.readResult();
			if (res.isFailure()) {
				return res;
			}
			return res;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Calls invokeHandleRefDValue with a null opaque value.
	 */
	public ImaResult invokeHandleRefD(Session s, AppReference prefix)
	{
		return invokeHandleRefDValue(s, prefix, null);
	}

	/**
	 * Sends request 27 with a reference.
	 * @param s Session to use
	 * @param invokeValue an opaque value attached to the request.
	 * @return the result code
	 */
	public ImaResult invokeHandleRefDValue(Session s, AppReference prefix, Object invokeValue)
	{
		DataWriter dw = new DataWriter();
		// The payload is the reference alone.
		dw.writeReference(prefix);

		RequestMessage req = createRequest((short)27, s, dw);
		req.setVersion((short)1);
		req.setTimeout(TIMEOUT);
		req.setInvokeValue(invokeValue);
		req.setFlags((byte)1, (byte)0);
		return new ImaResult(sendRequest(req));
	}

	/**
	 * Parses a reply holding a counted list of ReferencedRecord entries into v.
	 */
	public ImaResult invokeRefListC(DataReader dr, Vector v)
	{
		if (dr == null || v == null)
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}

		if (dr.getStatus() ==2)
		{
			return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
		}
		else if (dr.getStatus() == 1)
		{
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
				// Reply header
			byte version = dr.readByte();
			ImaResult res = dr.readResult();
			if (res.isFailure()) {
				return res;
			}
			// Payload is present from reply version 1
			if (version >= 1) {
				int size = dr.readInt();
				v.clear();
				for (int i = 0; i < size; i++) {
					// Each entry gets a fresh ReferencedRecord, read with the reply version.
					ReferencedRecord ref = new ReferencedRecord();
					ref.read(dr, version);
					v.add(ref);
				}
			}
			return res;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Calls invokeHandleRefHValue with a null opaque value.
	 */
	public ImaResult invokeHandleRefH(Session s, AppReference prefix, ReferencedRecord filter)
	{
		return invokeHandleRefHValue(s, prefix, filter, null);
	}

	/**
	 * Sends request 29 with a reference and a record.
	 * @param s Session to use
	 * @param invokeValue an opaque value attached to the request.
	 * @return the result code
	 */
	public ImaResult invokeHandleRefHValue(Session s, AppReference prefix, ReferencedRecord filter, Object invokeValue)
	{
		DataWriter dw = new DataWriter();
		dw.writeReference(prefix);
		// The filter follows the reference and is written at format 1.
		filter.write(dw, (byte)1);

		RequestMessage req = createRequest((short)29, s, dw);
		req.setVersion((short)1);
		req.setTimeout(TIMEOUT);
		req.setInvokeValue(invokeValue);
		req.setFlags((byte)1, (byte)0);
		return new ImaResult(sendRequest(req));
	}

	public ImaResult invokeBareF(DataReader dr)
	{
		if (dr == null)
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}

		if (dr.getStatus() ==2)
		{
			return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
		}
		else if (dr.getStatus() == 1)
		{
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
				// Reply header
			dr.readByte();
			ImaResult res = dr.readResult();
			if (res.isFailure()) {
				return res;
			}
			return res;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Calls invokeHandleRefBoValue with a null opaque value.
	 */
	public ImaResult invokeHandleRefBo(Session s, AppReference first, AppReference second)
	{
		return invokeHandleRefBoValue(s, first, second, null);
	}

	/**
	 * Sends request 39 with two references.
	 * @param s Session to use
	 * @param invokeValue an opaque value attached to the request.
	 * @return the result code
	 */
	public ImaResult invokeHandleRefBoValue(Session s, AppReference first, AppReference second, Object invokeValue)
	{
		DataWriter dw = new DataWriter();
		// The payload is two references, first then second. The order is the wire order.
		dw.writeReference(first);
		dw.writeReference(second);

		RequestMessage req = createRequest((short)39, s, dw);
		req.setVersion((short)1);
		req.setTimeout(TIMEOUT);
		req.setInvokeValue(invokeValue);
		req.setFlags((byte)1, (byte)0);
		return new ImaResult(sendRequest(req));
	}

	public ImaResult invokeBareG(DataReader dr)
	{
		if (dr == null)
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}

		if (dr.getStatus() ==2)
		{
			return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
		}
		else if (dr.getStatus() == 1)
		{
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
				// Reply header
			dr.readByte();
			ImaResult res = dr.readResult();
			if (res.isFailure()) {
				return res;
			}
			return res;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Calls invokeHandleRefEValue with a null opaque value.
	 */
	public ImaResult invokeHandleRefE(Session s, AppReference prefix)
	{
		return invokeHandleRefEValue(s, prefix, null);
	}

	/**
	 * Sends request 31 with a reference.
	 * @param s Session to use
	 * @param invokeValue an opaque value attached to the request.
	 * @return the result code
	 */
	public ImaResult invokeHandleRefEValue(Session s, AppReference prefix, Object invokeValue)
	{
		DataWriter dw = new DataWriter();
		// The payload is the reference alone.
		dw.writeReference(prefix);

		RequestMessage req = createRequest((short)31, s, dw);
		req.setVersion((short)1);
		req.setTimeout(TIMEOUT);
		req.setInvokeValue(invokeValue);
		req.setFlags((byte)1, (byte)0);
		return new ImaResult(sendRequest(req));
	}

	/**
	 * Parses a reply holding an AppReference followed by a property record, like
	 * invokeRefTypedAlt.
	 */
	public ImaResult invokeRefTypedB(DataReader dr, AppReference ref, PropertyRecord properties)
	{
		if (dr == null || ref == null || properties == null)
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}

		if (dr.getStatus() ==2)
		{
			return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
		}
		else if (dr.getStatus() == 1)
		{
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
				// Reply header
			byte version = dr.readByte();
			ImaResult res = dr.readResult();
			if (res.isFailure()) {
				return res;
			}
			// Payload is present from reply version 1
			if (version >= 1) {
				ref.read(dr);
				properties.read(dr);
			}
			return res;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Calls invokeHandleRefBoBoValue with a null opaque value.
	 */
	public ImaResult invokeHandleRefBoBo(Session s, AppReference first, AppReference second)
	{
		return invokeHandleRefBoBoValue(s, first, second, null);
	}

	/**
	 * Sends request 33 with two references.
	 * @param s Session to use
	 * @param invokeValue an opaque value attached to the request.
	 * @return the result code
	 */
	public ImaResult invokeHandleRefBoBoValue(Session s, AppReference first, AppReference second, Object invokeValue)
	{
		DataWriter dw = new DataWriter();
		// The payload is two references, first then second.
		dw.writeReference(first);
		dw.writeReference(second);

		RequestMessage req = createRequest((short)33, s, dw);
		req.setVersion((short)1);
		req.setTimeout(TIMEOUT);
		req.setInvokeValue(invokeValue);
		req.setFlags((byte)1, (byte)0);
		return new ImaResult(sendRequest(req));
	}

	public ImaResult invokeBareH(DataReader dr)
	{
		if (dr == null)
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}

		if (dr.getStatus() ==2)
		{
			return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
		}
		else if (dr.getStatus() == 1)
		{
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
				// Reply header
			dr.readByte();
			ImaResult res = dr.readResult();
			if (res.isFailure()) {
				return res;
			}
			return res;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Calls invokeHandleRefFValue with a null opaque value.
	 */
	public ImaResult invokeHandleRefF(Session s, AppReference prefix)
	{
		return invokeHandleRefFValue(s, prefix, null);
	}

	/**
	 * Sends request 35 with a reference.
	 * @param s Session to use
	 * @param invokeValue an opaque value attached to the request.
	 * @return the result code
	 */
	public ImaResult invokeHandleRefFValue(Session s, AppReference prefix, Object invokeValue)
	{
		DataWriter dw = new DataWriter();
		// The payload is the reference alone.
		dw.writeReference(prefix);

		RequestMessage req = createRequest((short)35, s, dw);
		req.setVersion((short)1);
		req.setTimeout(TIMEOUT);
		req.setInvokeValue(invokeValue);
		req.setFlags((byte)1, (byte)0);
		return new ImaResult(sendRequest(req));
	}

	/**
	 * Parses a reply holding an AppReference followed by a property record, like
	 * invokeRefTypedAlt.
	 */
	public ImaResult invokeRefTypedC(DataReader dr, AppReference ref, PropertyRecord properties)
	{
		if (dr == null || ref == null || properties == null)
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}

		if (dr.getStatus() ==2)
		{
			return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
		}
		else if (dr.getStatus() == 1)
		{
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
				// Reply header
			byte version = dr.readByte();
			ImaResult res = dr.readResult();
			if (res.isFailure()) {
				return res;
			}
			// Payload is present from reply version 1
			if (version >= 1) {
				ref.read(dr);
				properties.read(dr);
			}
			return res;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Calls invokeHandleRefCBoValue with a null opaque value.
	 */
	public ImaResult invokeHandleRefCBo(Session s, AppReference first, AppReference second)
	{
		return invokeHandleRefCBoValue(s, first, second, null);
	}

	/**
	 * Sends request 37 with two references.
	 * @param s Session to use
	 * @param invokeValue an opaque value attached to the request.
	 * @return the result code
	 */
	public ImaResult invokeHandleRefCBoValue(Session s, AppReference first, AppReference second, Object invokeValue)
	{
		DataWriter dw = new DataWriter();
		// The payload is two references, first then second.
		dw.writeReference(first);
		dw.writeReference(second);

		RequestMessage req = createRequest((short)37, s, dw);
		req.setVersion((short)1);
		req.setTimeout(TIMEOUT);
		req.setInvokeValue(invokeValue);
		req.setFlags((byte)1, (byte)0);
		return new ImaResult(sendRequest(req));
	}

	public ImaResult invokeBareI(DataReader dr)
	{
		if (dr == null)
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}

		if (dr.getStatus() ==2)
		{
			return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
		}
		else if (dr.getStatus() == 1)
		{
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
				// Reply header
			dr.readByte();
			ImaResult res = dr.readResult();
			if (res.isFailure()) {
				return res;
			}
			return res;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Calls invokeHandleRefGValue with a null opaque value.
	 */
	public ImaResult invokeHandleRefG(Session s, AppReference prefix)
	{
		return invokeHandleRefGValue(s, prefix, null);
	}

	/**
	 * Sends request 47 with a reference.
	 * @param s Session to use
	 * @param invokeValue an opaque value attached to the request.
	 * @return the result code
	 */
	public ImaResult invokeHandleRefGValue(Session s, AppReference prefix, Object invokeValue)
	{
		DataWriter dw = new DataWriter();
		// The payload is the reference alone.
		dw.writeReference(prefix);

		RequestMessage req = createRequest((short)47, s, dw);
		req.setVersion((short)1);
		req.setTimeout(TIMEOUT);
		req.setInvokeValue(invokeValue);
		req.setFlags((byte)1, (byte)0);
		return new ImaResult(sendRequest(req));
	}

	/**
	 * Parses a reply holding one KeyState, read with the reply version.
	 */
	public ImaResult invokeRefJ(DataReader dr, KeyState result)
	{
		if (dr == null || result == null)
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}

		if (dr.getStatus() ==2)
		{
			return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
		}
		else if (dr.getStatus() == 1)
		{
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
				// Reply header
			byte version = dr.readByte();
			ImaResult res = dr.readResult();
			if (res.isFailure()) {
				return res;
			}
			// Payload is present from reply version 1
			if (version >= 1) {
				result.read(dr, version);
			}
			return res;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Calls invokeHandleRefJValue with a null opaque value.
	 */
	public ImaResult invokeHandleRefJ(Session s, AppReference ref, KeyState state)
	{
		return invokeHandleRefJValue(s, ref, state, null);
	}

	/**
	 * Sends request 49 with a reference and a key state.
	 * @param s Session to use
	 * @param invokeValue an opaque value attached to the request.
	 * @return the result code
	 */
	public ImaResult invokeHandleRefJValue(Session s, AppReference ref, KeyState state, Object invokeValue)
	{
		DataWriter dw = new DataWriter();
		dw.writeReference(ref);
		// The key state follows the reference and is written at format 1.
		state.write(dw, (byte)1);

		RequestMessage req = createRequest((short)49, s, dw);
		req.setVersion((short)1);
		req.setTimeout(TIMEOUT);
		req.setInvokeValue(invokeValue);
		req.setFlags((byte)1, (byte)0);
		return new ImaResult(sendRequest(req));
	}

	public ImaResult invokeBareJ(DataReader dr)
	{
		if (dr == null)
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}

		if (dr.getStatus() ==2)
		{
			return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
		}
		else if (dr.getStatus() == 1)
		{
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
				// Reply header
			dr.readByte();
			ImaResult res = dr.readResult();
			if (res.isFailure()) {
				return res;
			}
			return res;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Calls invokeHandleNamedAValue with a null opaque value.
	 */
	public ImaResult invokeHandleNamedA(Session s, String name, ItemRecord item)
	{
		return invokeHandleNamedAValue(s, name, item, null);
	}

	/**
	 * Sends request 51 with a string and an item record.
	 * @param s Session to use
	 * @param invokeValue an opaque value attached to the request.
	 * @return the result code
	 */
	public ImaResult invokeHandleNamedAValue(Session s, String name, ItemRecord item, Object invokeValue)
	{
		DataWriter dw = new DataWriter();
		dw.writeString(name);
		// The item record follows the name and is written at format 1.
		item.write(dw, (byte)1);

		RequestMessage req = createRequest((short)51, s, dw);
		req.setVersion((short)1);
		req.setTimeout(TIMEOUT);
		req.setInvokeValue(invokeValue);
		req.setFlags((byte)1, (byte)0);
		return new ImaResult(sendRequest(req));
	}

	/**
	 * Parses a reply whose payload is one AppReference.
	 */
	public ImaResult invokeRefBoC(DataReader dr, AppReference result)
	{
		if (dr == null || result == null)
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}

		if (dr.getStatus() ==2)
		{
			return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
		}
		else if (dr.getStatus() == 1)
		{
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
				// Reply header
			byte version = dr.readByte();
			ImaResult res = dr.readResult();
			if (res.isFailure()) {
				return res;
			}
			// Payload is present from reply version 1
			if (version >= 1) {
				result.read(dr);
			}
			return res;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Calls invokeHandleRefH2Value with a null opaque value.
	 */
	public ImaResult invokeHandleRefH2(Session s, AppReference prefix)
	{
		return invokeHandleRefH2Value(s, prefix, null);
	}

	/**
	 * Sends request 53 with a reference.
	 * @param s Session to use
	 * @param invokeValue an opaque value attached to the request.
	 * @return the result code
	 */
	public ImaResult invokeHandleRefH2Value(Session s, AppReference prefix, Object invokeValue)
	{
		DataWriter dw = new DataWriter();
		// The payload is the reference alone.
		dw.writeReference(prefix);

		RequestMessage req = createRequest((short)53, s, dw);
		req.setVersion((short)1);
		req.setTimeout(TIMEOUT);
		req.setInvokeValue(invokeValue);
		req.setFlags((byte)1, (byte)0);
		return new ImaResult(sendRequest(req));
	}

	public ImaResult invokeBareK(DataReader dr)
	{
		if (dr == null)
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}

		if (dr.getStatus() ==2)
		{
			return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
		}
		else if (dr.getStatus() == 1)
		{
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
				// Reply header
			dr.readByte();
			ImaResult res = dr.readResult();
			if (res.isFailure()) {
				return res;
			}
			return res;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Calls invokeHandleRefStringsValue with a null opaque value.
	 */
	public ImaResult invokeHandleRefStrings(Session s, AppReference prefix, String first, String second)
	{
		return invokeHandleRefStringsValue(s, prefix, first, second, null);
	}

	/**
	 * Sends request 55 with a reference and two strings.
	 * @param s Session to use
	 * @param invokeValue an opaque value attached to the request.
	 * @return the result code
	 */
	public ImaResult invokeHandleRefStringsValue(Session s, AppReference prefix, String first, String second, Object invokeValue)
	{
		DataWriter dw = new DataWriter();
		// The payload is the reference, then first, then second.
		dw.writeReference(prefix);
		dw.writeString(first);
		dw.writeString(second);

		RequestMessage req = createRequest((short)55, s, dw);
		req.setVersion((short)1);
		req.setTimeout(TIMEOUT);
		req.setInvokeValue(invokeValue);
		req.setFlags((byte)1, (byte)0);
		return new ImaResult(sendRequest(req));
	}

	/**
	 * Parses a reply whose payload is one AppReference.
	 */
	public ImaResult invokeRefD(DataReader dr, AppReference result)
	{
		if (dr == null || result == null)
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}

		if (dr.getStatus() ==2)
		{
			return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
		}
		else if (dr.getStatus() == 1)
		{
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
				// Reply header
			byte version = dr.readByte();
			ImaResult res = dr.readResult();
			if (res.isFailure()) {
				return res;
			}
			// Payload is present from reply version 1
			if (version >= 1) {
				result.read(dr);
			}
			return res;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Calls invokeHandleStrValue with a null opaque value.
	 */
	public ImaResult invokeHandleStr(Session s, String name)
	{
		return invokeHandleStrValue(s, name, null);
	}

	/**
	 * Sends request 75 with a string.
	 * @param s Session to use
	 * @param invokeValue an opaque value attached to the request.
	 * @return the result code
	 */
	public ImaResult invokeHandleStrValue(Session s, String name, Object invokeValue)
	{
		DataWriter dw = new DataWriter();
		// The payload is the string alone.
		dw.writeString(name);

		RequestMessage req = createRequest((short)75, s, dw);
		req.setVersion((short)1);
		req.setTimeout(TIMEOUT);
		req.setInvokeValue(invokeValue);
		req.setFlags((byte)1, (byte)0);
		return new ImaResult(sendRequest(req));
	}

	/**
	 * Parses a reply holding a counted list of length-prefixed string entries into v.
	 */
	public ImaResult invokeRefList2(DataReader dr, Vector v)
	{
		if (dr == null || v == null)
		{
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		}

		if (dr.getStatus() ==2)
		{
			return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
		}
		else if (dr.getStatus() == 1)
		{
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
				// Reply header
			byte version = dr.readByte();
			ImaResult res = dr.readResult();
			if (res.isFailure()) {
				return res;
			}
			// Payload is present from reply version 1
			if (version >= 1) {
				// The entry count comes from the reply, and zero leaves the vector empty.
				int size = dr.readInt();
				// The vector is cleared only after a successful header at version 1 or later. On
				// failure, timeout or a version 0 reply it keeps what the caller put in it. A read
				// error partway through leaves the entries read so far.
				v.clear();
				for (int i = 0; i < size; i++) {
					// Each entry starts with an int length that covers the string and any bytes
					// after it, but not the length field itself. For example, with len 20 and
					// "abc" read, the string took 2 * (3 + 1) = 8 bytes, so 12 bytes are skipped.
					int len = dr.readInt();
					String str = dr.readString();
					// skip what remains of the entry after the two-byte-per-char string and its terminator
					dr.skip(len - 2 * (str.length()+1));
					// Only the string is kept. The skipped bytes of the entry are dropped.
					v.add(str);
				}
			}
			return res;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
		}
	}

}
