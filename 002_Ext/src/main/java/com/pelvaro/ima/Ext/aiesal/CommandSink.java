package com.pelvaro.ima.Ext.aiesal;

import com.pelvaro.ima.Ext.Framework.DataTypes.AppReference;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataReader;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ObjectType;
import com.pelvaro.ima.Ext.Framework.session.Session;

import java.util.Vector;

/**
 * Most methods come in groups: one taking a DataReader, then Session-based methods, where each
 * name ending in Value takes the same arguments as its partner plus a trailing Object. Every
 * method returns an ImaResult.
 */
public interface CommandSink
{
	/**
	 * name and enabled are both Strings, so swapping them at a call site still compiles; name
	 * comes first.
	 */
	public abstract ImaResult invokeNamed(Session session, String name, String enabled);

	public abstract ImaResult invokeNamedValue(Session session, String name, String enabled, Object value);

	public abstract ImaResult invokeRef(DataReader input, AppReference vector);

	public abstract ImaResult invokeRefFlag(Session session, AppReference ref, boolean flag);

	public abstract ImaResult invokeRefFlagValue(Session session, AppReference ref, boolean flag, Object value);

	/**
	 * The Vector is raw, so callers and implementations must agree on the element type themselves.
	 */
	public abstract ImaResult invokeTypedList(DataReader input, ObjectType type, FlaggedRecord record,
			Vector vector);

	public abstract ImaResult invokeRefTypedList(Session session, AppReference ref, FlaggedRecord record,
			Vector vector);

	public abstract ImaResult invokeRefTypedListValue(Session session, AppReference ref,
			FlaggedRecord record, Vector vector, Object value);

	public abstract ImaResult invokeBare(DataReader input);

	public abstract ImaResult invokeRefOnly(Session session, AppReference ref);

	public abstract ImaResult invokeRefValue(Session session, AppReference ref, Object value);

	public abstract ImaResult invokeBareAlt(DataReader input);

	public abstract ImaResult invokeRefNamed(Session session, AppReference ref, String name);

	public abstract ImaResult invokeRefNamedValue(Session session, AppReference ref, String name,
			Object value);

	public abstract ImaResult invokeBareAlt2(DataReader input);

	public abstract ImaResult invokeHandle(Session session);

	public abstract ImaResult invokeHandleValue(Session session, Object value);

	public abstract ImaResult invokeRefList(DataReader input, Vector vector);

	public abstract ImaResult invokeHandleRef(Session session, AppReference ref);

	public abstract ImaResult invokeHandleRefValue(Session session, AppReference ref, Object value);

	public abstract ImaResult invokeRefListAlt(DataReader input, Vector vector);

	public abstract ImaResult invokeHandleRefAlt(Session session, AppReference ref);

	public abstract ImaResult invokeHandleRefAltValue(Session session, AppReference ref, Object value);

	public abstract ImaResult invokeTyped(DataReader input, ObjectType type);

	public abstract ImaResult invokeHandleNamed(Session session, String name);

	public abstract ImaResult invokeHandleNamedValue(Session session, String name, Object value);

	public abstract ImaResult invokeRefMessage(DataReader input, AppReference ref);

	public abstract ImaResult invokeHandleOnly(Session session);

	public abstract ImaResult invokeHandleOnlyValue(Session session, Object value);

	public abstract ImaResult invokeRefTypedAlt(DataReader input, AppReference ref, ObjectType type);

	public abstract ImaResult invokeHandleAlt(Session session);

	public abstract ImaResult invokeHandleAltValue(Session session, Object value);

	/**
	 * Takes an EnabledRecord, not a FlaggedRecord; they are separate subclasses of AbstractRecord
	 * and neither can be passed for the other.
	 */
	public abstract ImaResult invokeRefIndex(DataReader input, EnabledRecord record);

	public abstract ImaResult invokeHandleIndex(Session session, EnabledRecord record);

	public abstract ImaResult invokeHandleIndexValue(Session session, EnabledRecord record, Object value);

	public abstract ImaResult invokeBareE(DataReader input);

	public abstract ImaResult invokeHandleRefD(Session session, AppReference ref);

	public abstract ImaResult invokeHandleRefDValue(Session session, AppReference ref, Object value);

	public abstract ImaResult invokeRefListC(DataReader input, Vector vector);

	public abstract ImaResult invokeHandleRefH(Session session, AppReference ref, ReferencedRecord customer);

	public abstract ImaResult invokeHandleRefHValue(Session session, AppReference ref,
			ReferencedRecord customer, Object value);

	public abstract ImaResult invokeBareF(DataReader input);

	/**
	 * key comes before owner; both are AppReference, so a swapped call compiles without error.
	 */
	public abstract ImaResult invokeHandleRefBo(Session session, AppReference key, AppReference owner);

	public abstract ImaResult invokeHandleRefBoValue(Session session, AppReference key,
			AppReference owner, Object value);

	public abstract ImaResult invokeBareG(DataReader input);

	public abstract ImaResult invokeHandleRefE(Session session, AppReference owner);

	public abstract ImaResult invokeHandleRefEValue(Session session, AppReference owner, Object value);

	public abstract ImaResult invokeRefTypedB(DataReader input, AppReference ref, ObjectType type);

	/**
	 * parent precedes ref; both are AppReference, so the compiler does not check their order.
	 */
	public abstract ImaResult invokeHandleRefBoBo(Session session, AppReference parent, AppReference ref);

	public abstract ImaResult invokeHandleRefBoBoValue(Session session, AppReference parent,
			AppReference ref, Object value);

	public abstract ImaResult invokeBareH(DataReader input);

	public abstract ImaResult invokeHandleRefF(Session session, AppReference ref);

	public abstract ImaResult invokeHandleRefFValue(Session session, AppReference ref, Object value);

	public abstract ImaResult invokeRefTypedC(DataReader input, AppReference ref, ObjectType type);

	public abstract ImaResult invokeHandleRefCBo(Session session, AppReference ref, AppReference what);

	public abstract ImaResult invokeHandleRefCBoValue(Session session, AppReference ref,
			AppReference what, Object value);

	public abstract ImaResult invokeBareI(DataReader input);

	public abstract ImaResult invokeHandleRefG(Session session, AppReference ref);

	public abstract ImaResult invokeHandleRefGValue(Session session, AppReference ref, Object value);

	/**
	 * Takes a whole KeyState rather than its key alone, so the implementation also receives the
	 * locked and active flags.
	 */
	public abstract ImaResult invokeRefJ(DataReader input, KeyState key);

	public abstract ImaResult invokeHandleRefJ(Session session, AppReference ref, KeyState key);

	public abstract ImaResult invokeHandleRefJValue(Session session, AppReference ref, KeyState key,
			Object value);

	public abstract ImaResult invokeBareJ(DataReader input);

	/**
	 * Takes a single ItemRecord alongside the name.
	 */
	public abstract ImaResult invokeHandleNamedA(Session session, String name, ItemRecord vector);

	public abstract ImaResult invokeHandleNamedAValue(Session session, String name, ItemRecord vector,
			Object value);

	public abstract ImaResult invokeRefBoC(DataReader reader, AppReference ref);

	public abstract ImaResult invokeHandleRefH2(Session session, AppReference value);

	/**
	 * Here value is the AppReference and value2 the trailing Object, unlike the other Value
	 * methods, where value is the Object.
	 */
	public abstract ImaResult invokeHandleRefH2Value(Session session, AppReference value, Object value2);

	public abstract ImaResult invokeBareK(DataReader input);

	public abstract ImaResult invokeHandleRefStrings(Session session, AppReference ref, String value, String value2);

	/**
	 * value and value2 are the two Strings; value3 is the trailing Object.
	 */
	public abstract ImaResult invokeHandleRefStringsValue(Session session, AppReference ref, String value, String value2, Object value3);

	public abstract ImaResult invokeRefD(DataReader input, AppReference ref);

	public abstract ImaResult invokeHandleStr(Session session, String user_object_name);

	public abstract ImaResult invokeHandleStrValue(Session session, String user_object_name, Object value);

	public abstract ImaResult invokeRefList2(DataReader input, Vector vector);

}
