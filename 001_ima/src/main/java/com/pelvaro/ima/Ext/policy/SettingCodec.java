/*
 * Declares the operations of a codec for policy settings. One group of methods takes a Scorer and
 * builds or encodes a value: a named value with a code, a HexId, a PolicyRecord reference, a flag,
 * string lists, or a ConnectionSettings under a HexId. The other group takes an ImaEvent and
 * decodes into a supplied PolicyRecord, ConnectionSettings or Vector, or reads a header, trailer,
 * footer or status. Every method returns an OperationResult.
 */
package com.pelvaro.ima.Ext.policy;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

import java.util.Vector;

/**
 * Every encode method has an overload taking the same arguments plus an Object userData. The
 * decode methods read from an ImaEvent. All methods report through an OperationResult.
 */
public interface SettingCodec{
	public OperationResult buildNamedValue(Scorer scorer,int code,String name,String value);
	public OperationResult buildNamedValue(Scorer scorer,int code,String name,String value,Object userData);
	/**
	 * encodeRecord differs from the other encoders: it takes an ImaEvent rather than a Scorer and
	 * has only one form.
	 */
	public OperationResult encodeRecord(ImaEvent event,PolicyRecord record);
	public OperationResult encodeLongField(Scorer scorer,HexId id);
	public OperationResult encodeLongField(Scorer scorer,HexId id,Object userData);
	public OperationResult decodeRecord(ImaEvent event,PolicyRecord record);
	public OperationResult encodeReference(Scorer scorer,PolicyRecord record);
	public OperationResult encodeReference(Scorer scorer,PolicyRecord record,Object userData);
	public OperationResult decodeHeader(ImaEvent event);
	public OperationResult encodeLongValue(Scorer scorer,HexId id);
	public OperationResult encodeLongValue(Scorer scorer,HexId id,Object userData);
	public OperationResult decodeSettings(ImaEvent event,ConnectionSettings settings);
	public OperationResult encodeLongSettings(Scorer scorer,HexId id,ConnectionSettings settings);
	public OperationResult encodeLongSettings(Scorer scorer,HexId id,ConnectionSettings settings,Object userData);
	public OperationResult decodeTrailer(ImaEvent event);
	public OperationResult encodeFlag(Scorer scorer,boolean flag);
	public OperationResult encodeFlag(Scorer scorer,boolean flag,Object userData);
	/**
	 * The Vector parameters are raw, so the compiler does not check the types of their elements.
	 */
	public OperationResult decodeList(ImaEvent event,Vector items);
	/**
	 * Both forms take three String arguments after the Vector. Since they share a type, only their
	 * position tells first, second and third apart.
	 */
	public OperationResult encodeFlagList(Scorer scorer,boolean flag,Vector items,String first,String second,String third);
	public OperationResult encodeFlagList(Scorer scorer,boolean flag,Vector items,String first,String second,String third,Object userData);
	public OperationResult decodeListSettings(ImaEvent event,Vector items,ConnectionSettings settings);
	public OperationResult encodeFlagAndList(Scorer scorer,boolean flag,Vector items);
	public OperationResult encodeFlagAndList(Scorer scorer,boolean flag,Vector items,Object userData);
	public OperationResult decodeSettingsTail(ImaEvent event,ConnectionSettings settings);
	public OperationResult encodeList(Scorer scorer,Vector items,String name);
	public OperationResult encodeList(Scorer scorer,Vector items,String name,Object userData);
	public OperationResult decodeFooter(ImaEvent event);
	public OperationResult encodeVector(Scorer scorer,Vector items);
	public OperationResult encodeVector(Scorer scorer,Vector items,Object userData);
	public OperationResult decodeStatus(ImaEvent event);
}
