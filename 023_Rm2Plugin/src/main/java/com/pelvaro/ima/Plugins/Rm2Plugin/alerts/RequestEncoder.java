/*
 * Encoder contract with no implementation here, where pairs of Scorer methods alternate with
 * single methods on an ImaEvent. In three places, at encodePair, encodeWideRecord and encodeQuad,
 * the holders of the ImaEvent method match in type and order the plain parameters of the pair
 * right after it.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alerts;

import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

import java.util.List;

/**
 * Each sink method has a WithData twin taking an extra Object argument, and implementations must
 * keep both in step. ImaEvent methods take holder types where the sink methods take plain
 * values.
 */
public interface RequestEncoder {
  OperationResult encodeEmpty(Scorer sink);
  
  OperationResult encodeEmptyWithData(Scorer sink, Object data);
  
  OperationResult encodePair(ImaEvent message, IntValue intHolder);
  
  OperationResult encodeInt(Scorer sink, int number);
  
  OperationResult encodeIntWithData(Scorer sink, int number, Object data);
  
  OperationResult encodeHeader(ImaEvent message);
  
  OperationResult encodeNull(Scorer sink);
  
  OperationResult encodeNullWithData(Scorer sink, Object data);
  
  /**
   * Holder order String, int, int, String, String, boolean mirrors encodeStringRecord; swapping
   * two StringValue or two IntValue arguments still compiles, so order must be kept by hand.
   */
  OperationResult encodeWideRecord(ImaEvent message, StringValue stringHolder1, IntValue intHolder1, IntValue intHolder2, StringValue stringHolder2, StringValue stringHolder3, BooleanValue booleanHolder);
  
  OperationResult encodeStringRecord(Scorer sink, String text1, int number1, int number2, String text2, String text3, boolean flag);
  
  OperationResult encodeStringRecordWithData(Scorer sink, String text1, int number1, int number2, String text2, String text3, boolean flag, Object data);
  
  OperationResult encodeTrailer(ImaEvent message);
  
  OperationResult encodeFlag(Scorer sink);
  
  OperationResult encodeFlagWithData(Scorer sink, Object data);
  
  OperationResult encodeQuad(ImaEvent message, StringValue stringHolder1, StringValue stringHolder2, StringValue stringHolder3, StringValue stringHolder4);
  
  OperationResult encodeStrings(Scorer sink, String text1, String text2, String text3, String text4);
  
  OperationResult encodeStringsWithData(Scorer sink, String text1, String text2, String text3, String text4, Object data);
  
  OperationResult encodeSeparator(ImaEvent message);
  
  OperationResult encodeIntAlt(Scorer sink, int number);
  
  OperationResult encodeIntAltWithData(Scorer sink, int number, Object data);
  
  /**
   * Four StringValue holders and a BooleanValue line up with the strings and flag of
   * encodeIndexedStrings, whose leading int has no holder here.
   */
  OperationResult encodeQuadRecord(ImaEvent message, StringValue stringHolder1, StringValue stringHolder2, StringValue stringHolder3, StringValue stringHolder4, BooleanValue booleanHolder);
  
  OperationResult encodeIndexedStrings(Scorer sink, int number, String text1, String text2, String text3, String text4, boolean flag);
  
  OperationResult encodeIndexedStringsWithData(Scorer sink, int number, String text1, String text2, String text3, String text4, boolean flag, Object data);
  
  OperationResult encodeFooter(ImaEvent message);
  
  OperationResult encodeBool(Scorer sink);
  
  OperationResult encodeBoolWithData(Scorer sink, Object data);
  
  /**
   * Takes a BooleanValue and an IntValue, yet the encodeSize pair that follows takes no value, so
   * these holders have no plain counterpart in this interface.
   */
  OperationResult encodeRecordPair(ImaEvent message, BooleanValue booleanHolder, IntValue intHolder);
  
  OperationResult encodeSize(Scorer sink);
  
  OperationResult encodeSizeWithData(Scorer sink, Object data);
  
  /**
   * The raw List carries no element type, so the compiler checks nothing about what it holds, and
   * no sink pair follows it.
   */
  OperationResult encodeList(ImaEvent message, List list);
}
