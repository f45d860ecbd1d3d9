package com.pelvaro.ima.Ext.aiesal;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.Framework.sal.ServiceAccessLayer;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

import java.util.Iterator;
import java.util.Vector;

//
// Protocol=68
//
public class AiesalClient extends ServiceAccessLayer implements CommandSink {
	/**
	 * This timeout is passed to setTimeout on every request this class sends.
	 */
	public static final int TIMEOUT = 60;

	public AiesalClient(EventPlugin plugin) {
		// Both constructors bind the client to protocol 68.
		super(plugin, (short)68);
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
	public OperationResult invokeNamed(Scorer s, String variableNamePrefix, String variableNameSuffix)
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
	public OperationResult invokeNamedValue(Scorer s, String variableNamePrefix, String variableNameSuffix, Object invokeValue)
	{
		// Fields are written in call order, and that order is the wire layout: prefix string, then
		// suffix string.
		CommandBuffer dw = new CommandBuffer();
		dw.writeString(variableNamePrefix);
		dw.writeString(variableNameSuffix);
		// Builds request 1 at message version 1 with the shared timeout, the caller's opaque value
		// and flags (1, 0). The send result is then wrapped in OperationResult.
		ImaEvent2 req = createNotificationWithHandle((short)1, s, dw);
		req.setServiceId((short)1);
		req.setTimeout(TIMEOUT);
		// invokeValue is attached as given, and it is null when called through invokeNamed.
		req.setPayload(invokeValue);
		req.setOpcodeBytes((byte)1, (byte)0);
		return new OperationResult(sendMessage(req));
	}

	/**
	 * Parses a reply whose payload is one HexId. It returns the reply's result, or a local
	 * code for null input, bad status or short data.
	 */
	public OperationResult invokeRef(ImaEvent dr, HexId result)
	{
		// Null arguments are reported as a result code rather than thrown.
		if (dr == null || result == null)
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}

		// Status 2 maps to a timeout and status 1 to an unknown failure. Any other status goes on
		// to parse the reply.
		if (dr.getStatus() ==2)
		{
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		else if (dr.getStatus() == 1)
		{
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		// The reply is one version byte, then a result, then the payload from version 1. A reply
		// that runs short surfaces as ArrayIndexOutOfBoundsException and becomes
		// IMA_RESULT_READEXCEPTION, and the output object may already be partly filled.
		try {
				// Reply header
			byte version = dr.readByte();
			OperationResult res = dr.readBfValue();
			// A failure result ends parsing, and the output object is left as it was.
			if (res.isFailure()) {
				return res;
			}
			// Payload is present from reply version 1
			if (version >= 1) {
				// Version 0 replies carry only the header, so result is filled only from version
				// 1.
				result.readFrom(dr);
			}
			return res;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Calls invokeRefFlagValue with null opaque value.
	 */
	public OperationResult invokeRefFlag(Scorer s, HexId pathName, boolean flagBit)
	{
		return invokeRefFlagValue(s, pathName, flagBit, null);
	}

	/**
	 * Sends request 3 with a reference and a flag.
	 * @param s Session to use
	 * @param invokeValue an opaque value attached to the request.
	 * @return the result code
	 */
	public OperationResult invokeRefFlagValue(Scorer s, HexId pathName, boolean flagBit, Object invokeValue)
	{
		CommandBuffer dw = new CommandBuffer();
		// The payload is the reference followed by one boolean.
		dw.writePayload(pathName);
		dw.writeBoolean(flagBit);
		ImaEvent2 req = createNotificationWithHandle((short)3, s, dw);
		req.setServiceId((short)1);
		req.setTimeout(TIMEOUT);
		req.setPayload(invokeValue);
		req.setOpcodeBytes((byte)1, (byte)0);
		return new OperationResult(sendMessage(req));
	}

	/**
	 * Parses a reply holding a property record, a flagged record and a counted list of Setting
	 * entries into the three outputs.
	 */
	public OperationResult invokeTypedList(ImaEvent dr, DataValue properties,
			FlaggedRecord flags, Vector v)
	{
		if (dr == null || properties == null || flags == null || v == null)
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}

		if (dr.getStatus() ==2)
		{
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		else if (dr.getStatus() == 1)
		{
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
				// Reply header
			byte version = dr.readByte();
			OperationResult res = dr.readBfValue();
			if (res.isFailure()) {
				return res;
			}
			// Payload is present from reply version 1
			if (version >= 1) {
				properties.readFrom(dr);
				// flags and each Setting are read with the reply version, while properties is read
				// without one.
				flags.readExtended(dr, version);
				// The Setting count follows the properties and flags blocks. These reads must stay
				// in this order to match the reply layout.
				int n = dr.readInt();
				// properties and flags are already overwritten before this clear, so a read error
				// in the list still leaves them filled from this reply.
				v.clear();
				for (int i = 0; i < n; i++) {
					Setting setting = new Setting();
					setting.readFrom(dr, version);
					v.add(setting);
				}
			}
			return res;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Calls invokeRefTypedListValue with null opaque value.
	 */
	public OperationResult invokeRefTypedList(Scorer s, HexId scopePath, FlaggedRecord opts, Vector paths)
	{
		return invokeRefTypedListValue(s, scopePath, opts, paths, null);
	}

	/**
	 * Sends request 5 with a reference, options and a list of settings.
	 * @param s Session to use
	 * @param invokeValue an opaque value attached to the request.
	 * @return the result code
	 */
	public OperationResult invokeRefTypedListValue(Scorer s, HexId scopePath, FlaggedRecord opts, Vector paths, Object invokeValue)
	{
		CommandBuffer dw = new CommandBuffer();
		// The payload is the reference, the options block, a count, then that many Setting blocks.
		dw.writePayload(scopePath);
		// The options block goes right after the reference and is written at format 1.
		opts.writeExtended(dw, (byte)1);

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
			setting.writeTo(dw, (byte)1);
		}

		ImaEvent2 req = createNotificationWithHandle((short)5, s, dw);
		req.setServiceId((short)1);
		req.setTimeout(TIMEOUT);
		req.setPayload(invokeValue);
		req.setOpcodeBytes((byte)1, (byte)0);
		return new OperationResult(sendMessage(req));
	}

	/**
	 * Parses a reply that carries only the header.
	 */
	public OperationResult invokeBare(ImaEvent dr)
	{
		if (dr == null)
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}

		if (dr.getStatus() ==2)
		{
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		else if (dr.getStatus() == 1)
		{
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
				// Reply header
			dr.readByte();
			OperationResult res = dr.readBfValue();
			if (res.isFailure()) {
				return res;
			}
			// Success and failure are returned the same way. The check above changes nothing.
			return res;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}
	/**
	 * Calls invokeRefValue with null opaque value.
	 */
	public OperationResult invokeRefOnly(Scorer s, HexId path)
	{
		return invokeRefValue(s, path, null);
	}

	/**
	 * Sends request 7 with a reference.
	 * @param s Session to use
	 * @param invokeValue an opaque value attached to the request.
	 * @return the result code
	 */
	public OperationResult invokeRefValue(Scorer s, HexId path, Object invokeValue)
	{
		CommandBuffer dw = new CommandBuffer();
		// The payload is the reference alone.
		dw.writePayload(path);

		ImaEvent2 req = createNotificationWithHandle((short)7, s, dw);
		req.setServiceId((short)1);
		req.setTimeout(TIMEOUT);
		req.setPayload(invokeValue);
		req.setOpcodeBytes((byte)1, (byte)0);
		return new OperationResult(sendMessage(req));
	}

	/**
	 * Calls invokeRefStringValue with null opaque value.
	 */
	public OperationResult invokeRefString(Scorer s, HexId path, String name)
	{
		return invokeRefStringValue(s, path, name, null);
	}

	/**
	 * Sends request 9 with a reference and a string.
	 * @param s Session to use
	 * @param invokeValue an opaque value attached to the request.
	 * @return the result code
	 */
	public OperationResult invokeRefStringValue(Scorer s, HexId path, String name, Object invokeValue)
	{
		CommandBuffer dw = new CommandBuffer();
		// The payload is the reference followed by the string.
		dw.writePayload(path);
		dw.writeString(name);

		ImaEvent2 req = createNotificationWithHandle((short)9, s, dw);
		req.setServiceId((short)1);
		req.setTimeout(TIMEOUT);
		req.setPayload(invokeValue);
		req.setOpcodeBytes((byte)1, (byte)0);
		return new OperationResult(sendMessage(req));
	}

	public OperationResult invokeBareC(ImaEvent dr)
	{
		if (dr == null)
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}

		if (dr.getStatus() ==2)
		{
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		else if (dr.getStatus() == 1)
		{
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
				// Reply header
			dr.readByte();
			OperationResult res = dr.readBfValue();
			if (res.isFailure()) {
				return res;
			}
			return res;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Calls invokeHandleNoneValue with a null opaque value.
	 */
	public OperationResult invokeHandleNone(Scorer s)
	{
		return invokeHandleNoneValue(s, null);
	}

	/**
	 * Sends request 11 without payload.
	 * @param s Session to use
	 * @param invokeValue an opaque value attached to the request.
	 * @return the result code
	 */
	public OperationResult invokeHandleNoneValue(Scorer s, Object invokeValue)
	{
		// An empty writer makes request 11 go out with no payload.
		ImaEvent2 req = createNotificationWithHandle((short)11, s, new CommandBuffer());
		req.setServiceId((short)1);
		req.setTimeout(TIMEOUT);
		req.setPayload(invokeValue);
		req.setOpcodeBytes((byte)1, (byte)0);
		return new OperationResult(sendMessage(req));
	}

	/**
	 * Parses a reply holding a counted list of NamedRef entries into result.
	 */
	public OperationResult invokeRefList(ImaEvent dr, Vector result)
	{
		if (dr == null || result == null)
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}

		if (dr.getStatus() ==2)
		{
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		else if (dr.getStatus() == 1)
		{
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
				// Reply header
			byte version = dr.readByte();
			OperationResult res = dr.readBfValue();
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
					ref.readFrom(dr, version);
					result.add(ref);
				}
			}
			return res;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}
	public OperationResult invokeBareAlt(ImaEvent dr)
	{
		if (dr == null)
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}

		if (dr.getStatus() ==2)
		{
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		else if (dr.getStatus() == 1)
		{
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
				// Reply header
			dr.readByte();
			OperationResult res = dr.readBfValue();
			if (res.isFailure()) {
				return res;
			}
			return res;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Calls invokeHandleRefValue with null opaque value.
	 */
	public OperationResult invokeHandleRef(Scorer s, HexId path)
	{
		return invokeHandleRefValue(s, path, null);
	}

	/**
	 * Sends request 13 with a reference.
	 * @param s Session to use
	 * @param invokeValue an opaque value attached to the request.
	 * @return the result code
	 */
	public OperationResult invokeHandleRefValue(Scorer s, HexId path, Object invokeValue)
	{
		CommandBuffer dw = new CommandBuffer();
		// The payload is the reference alone.
		dw.writePayload(path);

		ImaEvent2 req = createNotificationWithHandle((short)13, s, dw);
		req.setServiceId((short)1);
		req.setTimeout(TIMEOUT);
		req.setPayload(invokeValue);
		req.setOpcodeBytes((byte)1, (byte)0);
		return new OperationResult(sendMessage(req));
	}

	/**
	 * Parses a reply holding a counted list of ItemRecord entries into v.
	 */
	public OperationResult invokeRefListAlt(ImaEvent dr, Vector v)
	{
		if (dr == null || v == null)
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}

		if (dr.getStatus() ==2)
		{
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		else if (dr.getStatus() == 1)
		{
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
				// Reply header
			byte version = dr.readByte();
			OperationResult res = dr.readBfValue();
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
					ref.readFrom(dr, version);
					v.add(ref);
				}
			}
			return res;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Calls invokeHandleRefAltValue with null opaque value.
	 */
	public OperationResult invokeHandleRefAlt(Scorer s, HexId path)
	{
		return invokeHandleRefAltValue(s, path, null);
	}

	/**
	 * Sends request 17 with a reference.
	 * @param s Session to use
	 * @param invokeValue an opaque value attached to the request.
	 * @return the result code
	 */
	public OperationResult invokeHandleRefAltValue(Scorer s, HexId path, Object invokeValue)
	{
		CommandBuffer dw = new CommandBuffer();
		// The payload is the reference alone.
		dw.writePayload(path);

		ImaEvent2 req = createNotificationWithHandle((short)17, s, dw);
		req.setServiceId((short)1);
		req.setTimeout(TIMEOUT);
		req.setPayload(invokeValue);
		req.setOpcodeBytes((byte)1, (byte)0);
		return new OperationResult(sendMessage(req));
	}

	/**
	 * Reads the reply into a property record.
	 * @param dr (input parameter) Data Reader for Response
	 * @param result (output parameter) filled from the reply
	 * @return the result code
	 */
	public OperationResult invokeTyped(ImaEvent dr, DataValue result)
	{
		if (dr == null || result == null)
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}

		if (dr.getStatus() ==2)
		{
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		else if (dr.getStatus() == 1)
		{
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
				// Reply header
			byte version = dr.readByte();
			OperationResult res = dr.readBfValue();
			if (res.isFailure()) {
				return res;
			}
			// Payload is present from reply version 1
			if (version >= 1) {
				result.readFrom(dr);
			}
			return res;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Calls invokeHandleNamedValue with a null opaque value.
	 */
	public OperationResult invokeHandleNamed(Scorer s, String variableNamePrefix)
	{
		return invokeHandleNamedValue(s, variableNamePrefix, null);
	}

	/**
	 * Sends request 19 with a string.
	 * @param s Session to use
	 * @param invokeValue an opaque value attached to the request.
	 * @return the result code
	 */
	public OperationResult invokeHandleNamedValue(Scorer s, String variableNamePrefix, Object invokeValue)
	{
		CommandBuffer dw = new CommandBuffer();
		// The payload is the string alone.
		dw.writeString(variableNamePrefix);

		ImaEvent2 req = createNotificationWithHandle((short)19, s, dw);
		req.setServiceId((short)1);
		req.setTimeout(TIMEOUT);
		req.setPayload(invokeValue);
		req.setOpcodeBytes((byte)1, (byte)0);
		return new OperationResult(sendMessage(req));
	}

	/**
	 * Parses a reply whose payload is one HexId. The layout and error codes are the same as
	 * invokeRef.
	 */
	public OperationResult invokeRefMessage(ImaEvent dr, HexId result)
	{
		if (dr == null || result == null)
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}

		if (dr.getStatus() ==2)
		{
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		else if (dr.getStatus() == 1)
		{
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
				// Reply header
			byte version = dr.readByte();
			OperationResult res = dr.readBfValue();
			if (res.isFailure()) {
				return res;
			}
			// Payload is present from reply version 1
			if (version >= 1) {
				result.readFrom(dr);
			}
			return res;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Calls invokeHandleOnlyValue with a null opaque value.
	 */
	public OperationResult invokeHandleOnly(Scorer s)
	{
		return invokeHandleOnlyValue(s, null);
	}

	/**
	 * Sends request 21 without payload.
	 * @param s Session to use
	 * @param invokeValue an opaque value attached to the request.
	 * @return the result code
	 */
	public OperationResult invokeHandleOnlyValue(Scorer s, Object invokeValue)
	{
		// Nothing is written, so request 21 has no payload.
		CommandBuffer dw = new CommandBuffer();

		ImaEvent2 req = createNotificationWithHandle((short)21, s, dw);
		req.setServiceId((short)1);
		req.setTimeout(TIMEOUT);
		req.setPayload(invokeValue);
		req.setOpcodeBytes((byte)1, (byte)0);
		return new OperationResult(sendMessage(req));
	}

	/**
	 * Parses a reply holding a HexId followed by a property record.
	 */
	public OperationResult invokeRefTypedAlt(ImaEvent dr, HexId ref, DataValue properties)
	{
		if (dr == null || ref == null || properties == null)
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}

		if (dr.getStatus() ==2)
		{
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		else if (dr.getStatus() == 1)
		{
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
				// Reply header
			byte version = dr.readByte();
			OperationResult res = dr.readBfValue();
			if (res.isFailure()) {
				return res;
			}
			// Payload is present from reply version 1
			if (version >= 1) {
				// ref comes before properties in the reply, and swapping these reads would
				// misparse both.
				ref.readFrom(dr);
				properties.readFrom(dr);
			}
			return res;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Calls invokeHandleAltValue with a null opaque value.
	 */
	public OperationResult invokeHandleAlt(Scorer s)
	{
		return invokeHandleAltValue(s, null);
	}

	/**
	 * Sends request 23 without payload.
	 * @param s Session to use
	 * @param invokeValue an opaque value attached to the request.
	 * @return the result code
	 */
	public OperationResult invokeHandleAltValue(Scorer s, Object invokeValue)
	{
		// Nothing is written, so request 23 has no payload.
		CommandBuffer dw = new CommandBuffer();

		ImaEvent2 req = createNotificationWithHandle((short)23, s, dw);
		req.setServiceId((short)1);
		req.setTimeout(TIMEOUT);
		req.setPayload(invokeValue);
		req.setOpcodeBytes((byte)1, (byte)0);
		return new OperationResult(sendMessage(req));
	}

	/**
	 * Parses a reply holding one EnabledRecord.
	 */
	public OperationResult invokeRefIndex(ImaEvent dr, EnabledRecord index)
	{
		if (dr == null || index == null)
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}

		if (dr.getStatus() ==2)
		{
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		else if (dr.getStatus() == 1)
		{
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
				// Reply header
			byte version = dr.readByte();
			OperationResult res = dr.readBfValue();
			if (res.isFailure()) {
				return res;
			}
			// Payload is present from reply version 1
			if (version >= 1) {
				// The record is read with the reply version, so its layout may vary with it.
				index.readExtended(dr, version);
			}
			return res;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Calls invokeHandleIndexValue with a null opaque value.
	 */
	public OperationResult invokeHandleIndex(Scorer s, EnabledRecord index)
	{
		return invokeHandleIndexValue(s, index, null);
	}

	/**
	 * Sends request 25 with a record.
	 * @param s Session to use
	 * @param invokeValue an opaque value attached to the request.
	 * @return the result code
	 */
	public OperationResult invokeHandleIndexValue(Scorer s, EnabledRecord index, Object invokeValue)
	{
		CommandBuffer dw = new CommandBuffer();
		// The record is the whole payload, written at format 1. A null index throws
		// NullPointerException before sending.
		index.writeExtended(dw, (byte)1);

		ImaEvent2 req = createNotificationWithHandle((short)25, s, dw);
		req.setServiceId((short)1);
		req.setTimeout(TIMEOUT);
		req.setPayload(invokeValue);
		req.setOpcodeBytes((byte)1, (byte)0);
		return new OperationResult(sendMessage(req));
	}

	public OperationResult invokeBareE(ImaEvent dr)
	{
		if (dr == null)
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}

		if (dr.getStatus() ==2)
		{
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		else if (dr.getStatus() == 1)
		{
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
				// Reply header
			dr.readByte();
			OperationResult res = dr.readBfValue();
			if (res.isFailure()) {
				return res;
			}
			return res;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Calls invokeHandleRefDValue with a null opaque value.
	 */
	public OperationResult invokeHandleRefD(Scorer s, HexId prefix)
	{
		return invokeHandleRefDValue(s, prefix, null);
	}

	/**
	 * Sends request 27 with a reference.
	 * @param s Session to use
	 * @param invokeValue an opaque value attached to the request.
	 * @return the result code
	 */
	public OperationResult invokeHandleRefDValue(Scorer s, HexId prefix, Object invokeValue)
	{
		CommandBuffer dw = new CommandBuffer();
		// The payload is the reference alone.
		dw.writePayload(prefix);

		ImaEvent2 req = createNotificationWithHandle((short)27, s, dw);
		req.setServiceId((short)1);
		req.setTimeout(TIMEOUT);
		req.setPayload(invokeValue);
		req.setOpcodeBytes((byte)1, (byte)0);
		return new OperationResult(sendMessage(req));
	}

	/**
	 * Parses a reply holding a counted list of ReferencedRecord entries into v.
	 */
	public OperationResult invokeRefListC(ImaEvent dr, Vector v)
	{
		if (dr == null || v == null)
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}

		if (dr.getStatus() ==2)
		{
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		else if (dr.getStatus() == 1)
		{
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
				// Reply header
			byte version = dr.readByte();
			OperationResult res = dr.readBfValue();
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
					ref.readExtended(dr, version);
					v.add(ref);
				}
			}
			return res;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Calls invokeHandleRefHValue with a null opaque value.
	 */
	public OperationResult invokeHandleRefH(Scorer s, HexId prefix, ReferencedRecord filter)
	{
		return invokeHandleRefHValue(s, prefix, filter, null);
	}

	/**
	 * Sends request 29 with a reference and a record.
	 * @param s Session to use
	 * @param invokeValue an opaque value attached to the request.
	 * @return the result code
	 */
	public OperationResult invokeHandleRefHValue(Scorer s, HexId prefix, ReferencedRecord filter, Object invokeValue)
	{
		CommandBuffer dw = new CommandBuffer();
		dw.writePayload(prefix);
		// The filter follows the reference and is written at format 1.
		filter.writeExtended(dw, (byte)1);

		ImaEvent2 req = createNotificationWithHandle((short)29, s, dw);
		req.setServiceId((short)1);
		req.setTimeout(TIMEOUT);
		req.setPayload(invokeValue);
		req.setOpcodeBytes((byte)1, (byte)0);
		return new OperationResult(sendMessage(req));
	}

	public OperationResult invokeBareF(ImaEvent dr)
	{
		if (dr == null)
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}

		if (dr.getStatus() ==2)
		{
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		else if (dr.getStatus() == 1)
		{
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
				// Reply header
			dr.readByte();
			OperationResult res = dr.readBfValue();
			if (res.isFailure()) {
				return res;
			}
			return res;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Calls invokeHandleRefBoValue with a null opaque value.
	 */
	public OperationResult invokeHandleRefBo(Scorer s, HexId first, HexId second)
	{
		return invokeHandleRefBoValue(s, first, second, null);
	}

	/**
	 * Sends request 39 with two references.
	 * @param s Session to use
	 * @param invokeValue an opaque value attached to the request.
	 * @return the result code
	 */
	public OperationResult invokeHandleRefBoValue(Scorer s, HexId first, HexId second, Object invokeValue)
	{
		CommandBuffer dw = new CommandBuffer();
		// The payload is two references, first then second. The order is the wire order.
		dw.writePayload(first);
		dw.writePayload(second);

		ImaEvent2 req = createNotificationWithHandle((short)39, s, dw);
		req.setServiceId((short)1);
		req.setTimeout(TIMEOUT);
		req.setPayload(invokeValue);
		req.setOpcodeBytes((byte)1, (byte)0);
		return new OperationResult(sendMessage(req));
	}

	public OperationResult invokeBareG(ImaEvent dr)
	{
		if (dr == null)
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}

		if (dr.getStatus() ==2)
		{
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		else if (dr.getStatus() == 1)
		{
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
				// Reply header
			dr.readByte();
			OperationResult res = dr.readBfValue();
			if (res.isFailure()) {
				return res;
			}
			return res;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Calls invokeHandleRefEValue with a null opaque value.
	 */
	public OperationResult invokeHandleRefE(Scorer s, HexId prefix)
	{
		return invokeHandleRefEValue(s, prefix, null);
	}

	/**
	 * Sends request 31 with a reference.
	 * @param s Session to use
	 * @param invokeValue an opaque value attached to the request.
	 * @return the result code
	 */
	public OperationResult invokeHandleRefEValue(Scorer s, HexId prefix, Object invokeValue)
	{
		CommandBuffer dw = new CommandBuffer();
		// The payload is the reference alone.
		dw.writePayload(prefix);

		ImaEvent2 req = createNotificationWithHandle((short)31, s, dw);
		req.setServiceId((short)1);
		req.setTimeout(TIMEOUT);
		req.setPayload(invokeValue);
		req.setOpcodeBytes((byte)1, (byte)0);
		return new OperationResult(sendMessage(req));
	}

	/**
	 * Parses a reply holding a HexId followed by a property record, like
	 * invokeRefTypedAlt.
	 */
	public OperationResult invokeRefTypedB(ImaEvent dr, HexId ref, DataValue properties)
	{
		if (dr == null || ref == null || properties == null)
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}

		if (dr.getStatus() ==2)
		{
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		else if (dr.getStatus() == 1)
		{
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
				// Reply header
			byte version = dr.readByte();
			OperationResult res = dr.readBfValue();
			if (res.isFailure()) {
				return res;
			}
			// Payload is present from reply version 1
			if (version >= 1) {
				ref.readFrom(dr);
				properties.readFrom(dr);
			}
			return res;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Calls invokeHandleRefBoBoValue with a null opaque value.
	 */
	public OperationResult invokeHandleRefBoBo(Scorer s, HexId first, HexId second)
	{
		return invokeHandleRefBoBoValue(s, first, second, null);
	}

	/**
	 * Sends request 33 with two references.
	 * @param s Session to use
	 * @param invokeValue an opaque value attached to the request.
	 * @return the result code
	 */
	public OperationResult invokeHandleRefBoBoValue(Scorer s, HexId first, HexId second, Object invokeValue)
	{
		CommandBuffer dw = new CommandBuffer();
		// The payload is two references, first then second.
		dw.writePayload(first);
		dw.writePayload(second);

		ImaEvent2 req = createNotificationWithHandle((short)33, s, dw);
		req.setServiceId((short)1);
		req.setTimeout(TIMEOUT);
		req.setPayload(invokeValue);
		req.setOpcodeBytes((byte)1, (byte)0);
		return new OperationResult(sendMessage(req));
	}

	public OperationResult invokeBareH(ImaEvent dr)
	{
		if (dr == null)
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}

		if (dr.getStatus() ==2)
		{
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		else if (dr.getStatus() == 1)
		{
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
				// Reply header
			dr.readByte();
			OperationResult res = dr.readBfValue();
			if (res.isFailure()) {
				return res;
			}
			return res;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Calls invokeHandleRefFValue with a null opaque value.
	 */
	public OperationResult invokeHandleRefF(Scorer s, HexId prefix)
	{
		return invokeHandleRefFValue(s, prefix, null);
	}

	/**
	 * Sends request 35 with a reference.
	 * @param s Session to use
	 * @param invokeValue an opaque value attached to the request.
	 * @return the result code
	 */
	public OperationResult invokeHandleRefFValue(Scorer s, HexId prefix, Object invokeValue)
	{
		CommandBuffer dw = new CommandBuffer();
		// The payload is the reference alone.
		dw.writePayload(prefix);

		ImaEvent2 req = createNotificationWithHandle((short)35, s, dw);
		req.setServiceId((short)1);
		req.setTimeout(TIMEOUT);
		req.setPayload(invokeValue);
		req.setOpcodeBytes((byte)1, (byte)0);
		return new OperationResult(sendMessage(req));
	}

	/**
	 * Parses a reply holding a HexId followed by a property record, like
	 * invokeRefTypedAlt.
	 */
	public OperationResult invokeRefTypedC(ImaEvent dr, HexId ref, DataValue properties)
	{
		if (dr == null || ref == null || properties == null)
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}

		if (dr.getStatus() ==2)
		{
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		else if (dr.getStatus() == 1)
		{
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
				// Reply header
			byte version = dr.readByte();
			OperationResult res = dr.readBfValue();
			if (res.isFailure()) {
				return res;
			}
			// Payload is present from reply version 1
			if (version >= 1) {
				ref.readFrom(dr);
				properties.readFrom(dr);
			}
			return res;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Calls invokeHandleRefCBoValue with a null opaque value.
	 */
	public OperationResult invokeHandleRefCBo(Scorer s, HexId first, HexId second)
	{
		return invokeHandleRefCBoValue(s, first, second, null);
	}

	/**
	 * Sends request 37 with two references.
	 * @param s Session to use
	 * @param invokeValue an opaque value attached to the request.
	 * @return the result code
	 */
	public OperationResult invokeHandleRefCBoValue(Scorer s, HexId first, HexId second, Object invokeValue)
	{
		CommandBuffer dw = new CommandBuffer();
		// The payload is two references, first then second.
		dw.writePayload(first);
		dw.writePayload(second);

		ImaEvent2 req = createNotificationWithHandle((short)37, s, dw);
		req.setServiceId((short)1);
		req.setTimeout(TIMEOUT);
		req.setPayload(invokeValue);
		req.setOpcodeBytes((byte)1, (byte)0);
		return new OperationResult(sendMessage(req));
	}

	public OperationResult invokeBareI(ImaEvent dr)
	{
		if (dr == null)
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}

		if (dr.getStatus() ==2)
		{
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		else if (dr.getStatus() == 1)
		{
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
				// Reply header
			dr.readByte();
			OperationResult res = dr.readBfValue();
			if (res.isFailure()) {
				return res;
			}
			return res;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Calls invokeHandleRefGValue with a null opaque value.
	 */
	public OperationResult invokeHandleRefG(Scorer s, HexId prefix)
	{
		return invokeHandleRefGValue(s, prefix, null);
	}

	/**
	 * Sends request 47 with a reference.
	 * @param s Session to use
	 * @param invokeValue an opaque value attached to the request.
	 * @return the result code
	 */
	public OperationResult invokeHandleRefGValue(Scorer s, HexId prefix, Object invokeValue)
	{
		CommandBuffer dw = new CommandBuffer();
		// The payload is the reference alone.
		dw.writePayload(prefix);

		ImaEvent2 req = createNotificationWithHandle((short)47, s, dw);
		req.setServiceId((short)1);
		req.setTimeout(TIMEOUT);
		req.setPayload(invokeValue);
		req.setOpcodeBytes((byte)1, (byte)0);
		return new OperationResult(sendMessage(req));
	}

	/**
	 * Parses a reply holding one KeyState, read with the reply version.
	 */
	public OperationResult invokeRefJ(ImaEvent dr, KeyState result)
	{
		if (dr == null || result == null)
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}

		if (dr.getStatus() ==2)
		{
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		else if (dr.getStatus() == 1)
		{
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
				// Reply header
			byte version = dr.readByte();
			OperationResult res = dr.readBfValue();
			if (res.isFailure()) {
				return res;
			}
			// Payload is present from reply version 1
			if (version >= 1) {
				result.readFrom(dr, version);
			}
			return res;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Calls invokeHandleRefJValue with a null opaque value.
	 */
	public OperationResult invokeHandleRefJ(Scorer s, HexId ref, KeyState state)
	{
		return invokeHandleRefJValue(s, ref, state, null);
	}

	/**
	 * Sends request 49 with a reference and a key state.
	 * @param s Session to use
	 * @param invokeValue an opaque value attached to the request.
	 * @return the result code
	 */
	public OperationResult invokeHandleRefJValue(Scorer s, HexId ref, KeyState state, Object invokeValue)
	{
		CommandBuffer dw = new CommandBuffer();
		dw.writePayload(ref);
		// The key state follows the reference and is written at format 1.
		state.writeTo(dw, (byte)1);

		ImaEvent2 req = createNotificationWithHandle((short)49, s, dw);
		req.setServiceId((short)1);
		req.setTimeout(TIMEOUT);
		req.setPayload(invokeValue);
		req.setOpcodeBytes((byte)1, (byte)0);
		return new OperationResult(sendMessage(req));
	}

	public OperationResult invokeBareJ(ImaEvent dr)
	{
		if (dr == null)
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}

		if (dr.getStatus() ==2)
		{
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		else if (dr.getStatus() == 1)
		{
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
				// Reply header
			dr.readByte();
			OperationResult res = dr.readBfValue();
			if (res.isFailure()) {
				return res;
			}
			return res;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Calls invokeHandleNamedAValue with a null opaque value.
	 */
	public OperationResult invokeHandleNamedA(Scorer s, String name, ItemRecord item)
	{
		return invokeHandleNamedAValue(s, name, item, null);
	}

	/**
	 * Sends request 51 with a string and an item record.
	 * @param s Session to use
	 * @param invokeValue an opaque value attached to the request.
	 * @return the result code
	 */
	public OperationResult invokeHandleNamedAValue(Scorer s, String name, ItemRecord item, Object invokeValue)
	{
		CommandBuffer dw = new CommandBuffer();
		dw.writeString(name);
		// The item record follows the name and is written at format 1.
		item.writeTo(dw, (byte)1);

		ImaEvent2 req = createNotificationWithHandle((short)51, s, dw);
		req.setServiceId((short)1);
		req.setTimeout(TIMEOUT);
		req.setPayload(invokeValue);
		req.setOpcodeBytes((byte)1, (byte)0);
		return new OperationResult(sendMessage(req));
	}

	/**
	 * Parses a reply whose payload is one HexId.
	 */
	public OperationResult invokeRefBoC(ImaEvent dr, HexId result)
	{
		if (dr == null || result == null)
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}

		if (dr.getStatus() ==2)
		{
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		else if (dr.getStatus() == 1)
		{
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
				// Reply header
			byte version = dr.readByte();
			OperationResult res = dr.readBfValue();
			if (res.isFailure()) {
				return res;
			}
			// Payload is present from reply version 1
			if (version >= 1) {
				result.readFrom(dr);
			}
			return res;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Calls invokeHandleRefH2Value with a null opaque value.
	 */
	public OperationResult invokeHandleRefH2(Scorer s, HexId prefix)
	{
		return invokeHandleRefH2Value(s, prefix, null);
	}

	/**
	 * Sends request 53 with a reference.
	 * @param s Session to use
	 * @param invokeValue an opaque value attached to the request.
	 * @return the result code
	 */
	public OperationResult invokeHandleRefH2Value(Scorer s, HexId prefix, Object invokeValue)
	{
		CommandBuffer dw = new CommandBuffer();
		// The payload is the reference alone.
		dw.writePayload(prefix);

		ImaEvent2 req = createNotificationWithHandle((short)53, s, dw);
		req.setServiceId((short)1);
		req.setTimeout(TIMEOUT);
		req.setPayload(invokeValue);
		req.setOpcodeBytes((byte)1, (byte)0);
		return new OperationResult(sendMessage(req));
	}

	public OperationResult invokeBareK(ImaEvent dr)
	{
		if (dr == null)
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}

		if (dr.getStatus() ==2)
		{
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		else if (dr.getStatus() == 1)
		{
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
				// Reply header
			dr.readByte();
			OperationResult res = dr.readBfValue();
			if (res.isFailure()) {
				return res;
			}
			return res;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Calls invokeHandleRefStringsValue with a null opaque value.
	 */
	public OperationResult invokeHandleRefStrings(Scorer s, HexId prefix, String first, String second)
	{
		return invokeHandleRefStringsValue(s, prefix, first, second, null);
	}

	/**
	 * Sends request 55 with a reference and two strings.
	 * @param s Session to use
	 * @param invokeValue an opaque value attached to the request.
	 * @return the result code
	 */
	public OperationResult invokeHandleRefStringsValue(Scorer s, HexId prefix, String first, String second, Object invokeValue)
	{
		CommandBuffer dw = new CommandBuffer();
		// The payload is the reference, then first, then second.
		dw.writePayload(prefix);
		dw.writeString(first);
		dw.writeString(second);

		ImaEvent2 req = createNotificationWithHandle((short)55, s, dw);
		req.setServiceId((short)1);
		req.setTimeout(TIMEOUT);
		req.setPayload(invokeValue);
		req.setOpcodeBytes((byte)1, (byte)0);
		return new OperationResult(sendMessage(req));
	}

	/**
	 * Parses a reply whose payload is one HexId.
	 */
	public OperationResult invokeRefD(ImaEvent dr, HexId result)
	{
		if (dr == null || result == null)
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}

		if (dr.getStatus() ==2)
		{
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		else if (dr.getStatus() == 1)
		{
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
				// Reply header
			byte version = dr.readByte();
			OperationResult res = dr.readBfValue();
			if (res.isFailure()) {
				return res;
			}
			// Payload is present from reply version 1
			if (version >= 1) {
				result.readFrom(dr);
			}
			return res;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

	/**
	 * Calls invokeHandleStrValue with a null opaque value.
	 */
	public OperationResult invokeHandleStr(Scorer s, String name)
	{
		return invokeHandleStrValue(s, name, null);
	}

	/**
	 * Sends request 75 with a string.
	 * @param s Session to use
	 * @param invokeValue an opaque value attached to the request.
	 * @return the result code
	 */
	public OperationResult invokeHandleStrValue(Scorer s, String name, Object invokeValue)
	{
		CommandBuffer dw = new CommandBuffer();
		// The payload is the string alone.
		dw.writeString(name);

		ImaEvent2 req = createNotificationWithHandle((short)75, s, dw);
		req.setServiceId((short)1);
		req.setTimeout(TIMEOUT);
		req.setPayload(invokeValue);
		req.setOpcodeBytes((byte)1, (byte)0);
		return new OperationResult(sendMessage(req));
	}

	/**
	 * Parses a reply holding a counted list of length-prefixed string entries into v.
	 */
	public OperationResult invokeRefList2(ImaEvent dr, Vector v)
	{
		if (dr == null || v == null)
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}

		if (dr.getStatus() ==2)
		{
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		}
		else if (dr.getStatus() == 1)
		{
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		try {
				// Reply header
			byte version = dr.readByte();
			OperationResult res = dr.readBfValue();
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
					String str = dr.readStringOrEmpty();
					// skip what remains of the entry after the two-byte-per-char string and its terminator
					dr.skipBytes(len - 2 * (str.length()+1));
					// Only the string is kept. The skipped bytes of the entry are dropped.
					v.add(str);
				}
			}
			return res;
		} catch (ArrayIndexOutOfBoundsException ae) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

}
