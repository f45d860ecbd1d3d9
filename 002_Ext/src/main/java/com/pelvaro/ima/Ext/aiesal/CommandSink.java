/*
 * Declares an interface of operations that take either a raw ImaEvent or Scorer-based arguments
 * such as HexId references, names, records from this package and raw Vectors. The records it names
 * (FlaggedRecord, EnabledRecord, ReferencedRecord, KeyState, ItemRecord) are the package's classes
 * with stream read and write methods. No method is implemented here.
 */
package com.pelvaro.ima.Ext.aiesal;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataValue;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

import java.util.Vector;

/**
 * Most methods come in groups: one taking an ImaEvent, then Scorer-based methods, where each
 * name ending in Value takes the same arguments as its partner plus a trailing Object. Every
 * method returns an OperationResult.
 */
public interface CommandSink
{
	/**
	 * The first pair has no ImaEvent method before it. Both Strings share one type, so the
	 * compiler does not check the order name, then enabled.
	 */
	public abstract OperationResult invokeNamed(Scorer session, String name, String enabled);

	public abstract OperationResult invokeNamedValue(Scorer session, String name, String enabled, Object value);

	/**
	 * One of four methods that take an ImaEvent plus one HexId (with invokeRefMessage,
	 * invokeRefBoC and invokeRefD). Here the HexId is named vector.
	 */
	public abstract OperationResult invokeRef(ImaEvent input, HexId vector);

	public abstract OperationResult invokeRefFlag(Scorer session, HexId ref, boolean flag);

	public abstract OperationResult invokeRefFlagValue(Scorer session, HexId ref, boolean flag, Object value);

	/**
	 * Vector is used as a raw type throughout this interface, so the compiler checks nothing about
	 * the element types of any Vector passed in.
	 */
	public abstract OperationResult invokeTypedList(ImaEvent input, DataValue type, FlaggedRecord record,
			Vector vector);

	/**
	 * Drops the DataValue of invokeTypedList and adds a HexId, keeping the FlaggedRecord and
	 * Vector in the same order.
	 */
	public abstract OperationResult invokeRefTypedList(Scorer session, HexId ref, FlaggedRecord record,
			Vector vector);

	public abstract OperationResult invokeRefTypedListValue(Scorer session, HexId ref,
			FlaggedRecord record, Vector vector, Object value);

	/**
	 * One of ten methods whose only parameter is an ImaEvent (invokeBare, invokeBareAlt, then
	 * invokeBareC and invokeBareE through invokeBareK). They receive no other argument.
	 */
	public abstract OperationResult invokeBare(ImaEvent input);

	public abstract OperationResult invokeRefOnly(Scorer session, HexId ref);

	public abstract OperationResult invokeRefValue(Scorer session, HexId ref, Object value);

	public abstract OperationResult invokeBareAlt(ImaEvent input);

	public abstract OperationResult invokeRefString(Scorer session, HexId ref, String name);

	public abstract OperationResult invokeRefStringValue(Scorer session, HexId ref, String name,
			Object value);

	public abstract OperationResult invokeBareC(ImaEvent input);

	public abstract OperationResult invokeHandleNone(Scorer session);

	public abstract OperationResult invokeHandleNoneValue(Scorer session, Object value);

	/**
	 * One of four methods that take an ImaEvent and a raw Vector, with invokeRefListAlt,
	 * invokeRefListC and invokeRefList2.
	 */
	public abstract OperationResult invokeRefList(ImaEvent input, Vector vector);

	public abstract OperationResult invokeHandleRef(Scorer session, HexId ref);

	public abstract OperationResult invokeHandleRefValue(Scorer session, HexId ref, Object value);

	public abstract OperationResult invokeRefListAlt(ImaEvent input, Vector vector);

	public abstract OperationResult invokeHandleRefAlt(Scorer session, HexId ref);

	public abstract OperationResult invokeHandleRefAltValue(Scorer session, HexId ref, Object value);

	/**
	 * Together with invokeTypedList, this is the only method that takes a DataValue without a
	 * HexId.
	 */
	public abstract OperationResult invokeTyped(ImaEvent input, DataValue type);

	public abstract OperationResult invokeHandleNamed(Scorer session, String name);

	public abstract OperationResult invokeHandleNamedValue(Scorer session, String name, Object value);

	public abstract OperationResult invokeRefMessage(ImaEvent input, HexId ref);

	public abstract OperationResult invokeHandleOnly(Scorer session);

	public abstract OperationResult invokeHandleOnlyValue(Scorer session, Object value);

	/**
	 * invokeRefTypedAlt, invokeRefTypedB and invokeRefTypedC all take (ImaEvent, HexId,
	 * DataValue). They differ only by name, so a caller chooses among them by name alone.
	 */
	public abstract OperationResult invokeRefTypedAlt(ImaEvent input, HexId ref, DataValue type);

	public abstract OperationResult invokeHandleAlt(Scorer session);

	public abstract OperationResult invokeHandleAltValue(Scorer session, Object value);

	/**
	 * Takes a record object rather than a HexId. Its Scorer pair takes the same EnabledRecord with
	 * no HexId either.
	 */
	public abstract OperationResult invokeRefIndex(ImaEvent input, EnabledRecord record);

	public abstract OperationResult invokeHandleIndex(Scorer session, EnabledRecord record);

	public abstract OperationResult invokeHandleIndexValue(Scorer session, EnabledRecord record, Object value);

	public abstract OperationResult invokeBareE(ImaEvent input);

	public abstract OperationResult invokeHandleRefD(Scorer session, HexId ref);

	public abstract OperationResult invokeHandleRefDValue(Scorer session, HexId ref, Object value);

	public abstract OperationResult invokeRefListC(ImaEvent input, Vector vector);

	/**
	 * customer is a ReferencedRecord passed beside a separate HexId. The record also carries its
	 * own owner and reference ids.
	 */
	public abstract OperationResult invokeHandleRefH(Scorer session, HexId ref, ReferencedRecord customer);

	public abstract OperationResult invokeHandleRefHValue(Scorer session, HexId ref,
			ReferencedRecord customer, Object value);

	public abstract OperationResult invokeBareF(ImaEvent input);

	/**
	 * key comes before owner; both are HexId, so a swapped call compiles without error.
	 */
	public abstract OperationResult invokeHandleRefBo(Scorer session, HexId key, HexId owner);

	public abstract OperationResult invokeHandleRefBoValue(Scorer session, HexId key,
			HexId owner, Object value);

	public abstract OperationResult invokeBareG(ImaEvent input);

	public abstract OperationResult invokeHandleRefE(Scorer session, HexId owner);

	public abstract OperationResult invokeHandleRefEValue(Scorer session, HexId owner, Object value);

	public abstract OperationResult invokeRefTypedB(ImaEvent input, HexId ref, DataValue type);

	/**
	 * parent precedes ref; both are HexId, so the compiler does not check their order.
	 */
	public abstract OperationResult invokeHandleRefBoBo(Scorer session, HexId parent, HexId ref);

	public abstract OperationResult invokeHandleRefBoBoValue(Scorer session, HexId parent,
			HexId ref, Object value);

	public abstract OperationResult invokeBareH(ImaEvent input);

	public abstract OperationResult invokeHandleRefF(Scorer session, HexId ref);

	public abstract OperationResult invokeHandleRefFValue(Scorer session, HexId ref, Object value);

	public abstract OperationResult invokeRefTypedC(ImaEvent input, HexId ref, DataValue type);

	/**
	 * ref precedes what. Both are HexId, so a call with the two swapped still compiles.
	 */
	public abstract OperationResult invokeHandleRefCBo(Scorer session, HexId ref, HexId what);

	public abstract OperationResult invokeHandleRefCBoValue(Scorer session, HexId ref,
			HexId what, Object value);

	public abstract OperationResult invokeBareI(ImaEvent input);

	public abstract OperationResult invokeHandleRefG(Scorer session, HexId ref);

	public abstract OperationResult invokeHandleRefGValue(Scorer session, HexId ref, Object value);

	/**
	 * KeyState appears with the ImaEvent here and again in the Scorer pair, where it follows a
	 * HexId.
	 */
	public abstract OperationResult invokeRefJ(ImaEvent input, KeyState key);

	public abstract OperationResult invokeHandleRefJ(Scorer session, HexId ref, KeyState key);

	public abstract OperationResult invokeHandleRefJValue(Scorer session, HexId ref, KeyState key,
			Object value);

	public abstract OperationResult invokeBareJ(ImaEvent input);

	/**
	 * The ItemRecord parameter is named vector and comes after the String name.
	 */
	public abstract OperationResult invokeHandleNamedA(Scorer session, String name, ItemRecord vector);

	public abstract OperationResult invokeHandleNamedAValue(Scorer session, String name, ItemRecord vector,
			Object value);

	public abstract OperationResult invokeRefBoC(ImaEvent reader, HexId ref);

	public abstract OperationResult invokeHandleRefH2(Scorer session, HexId value);

	/**
	 * Here value is the HexId and value2 the trailing Object, unlike the other Value
	 * methods, where value is the Object.
	 */
	public abstract OperationResult invokeHandleRefH2Value(Scorer session, HexId value, Object value2);

	public abstract OperationResult invokeBareK(ImaEvent input);

	/**
	 * value and value2 are adjacent Strings, so the compiler does not check their order. In the
	 * Value form the trailing Object is value3.
	 */
	public abstract OperationResult invokeHandleRefStrings(Scorer session, HexId ref, String value, String value2);

	public abstract OperationResult invokeHandleRefStringsValue(Scorer session, HexId ref, String value, String value2, Object value3);

	public abstract OperationResult invokeRefD(ImaEvent input, HexId ref);

	/**
	 * The single String here is user_object_name. The Value form appends the Object after it.
	 */
	public abstract OperationResult invokeHandleStr(Scorer session, String user_object_name);

	public abstract OperationResult invokeHandleStrValue(Scorer session, String user_object_name, Object value);

	/**
	 * The last method has an ImaEvent and a Vector, and no Scorer methods follow it.
	 */
	public abstract OperationResult invokeRefList2(ImaEvent input, Vector vector);

}
