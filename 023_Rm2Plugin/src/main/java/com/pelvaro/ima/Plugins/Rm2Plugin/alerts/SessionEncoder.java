/*
 * Session encoder contract with no implementation here, laid out as pairs of Scorer methods
 * separated by single ImaEvent methods. Beyond the two noted pairs, encodeMixedRecord and
 * encodeFullRecord match the pairs after them field for field. The List-based records do not
 * match: each sink group after one carries more lists than the record has. Three pairs take a
 * HexId folderId, and several methods take raw Lists whose element types the compiler does not
 * check.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alerts;

import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.LongValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

import java.util.List;

/**
 * Sink methods come in pairs, the second taking an extra Object data argument. ImaEvent methods
 * take holders where the sink methods take plain values, and several pairs share field order as
 * noted below.
 */
public interface SessionEncoder {
  OperationResult encodeEmpty(Scorer sink);
  
  OperationResult encodeEmptyWithData(Scorer sink, Object data);
  
  /**
   * One BooleanValue, matching the single boolean of encodeBool.
   */
  OperationResult encodeRecord(ImaEvent message, BooleanValue booleanHolder);
  
  OperationResult encodeBool(Scorer sink, boolean flag);
  
  OperationResult encodeBoolWithData(Scorer sink, boolean flag, Object data);
  
  OperationResult encodeHeader(ImaEvent message);
  
  OperationResult encodeNull(Scorer sink);
  
  OperationResult encodeNullWithData(Scorer sink, Object data);
  
  /**
   * One LongValue, matching the long of encodeLong.
   */
  OperationResult encodeLongRecord(ImaEvent message, LongValue longHolder);
  
  OperationResult encodeLong(Scorer sink, long value);
  
  OperationResult encodeLongWithData(Scorer sink, long value, Object data);
  
  OperationResult encodeTrailer(ImaEvent message);
  
  OperationResult encodeInt(Scorer sink, int number);
  
  OperationResult encodeIntWithData(Scorer sink, int number, Object data);
  
  /**
   * Four lists here against five in encodeListGroup, so one sink list has no holder counterpart,
   * and with raw List types a swapped argument still compiles.
   */
  OperationResult encodeListRecord(ImaEvent message, List list1, List list2, List list3, List list4);
  
  OperationResult encodeListGroup(Scorer sink, List list1, List list2, List list3, List list4, List list5);
  
  OperationResult encodeListGroupWithData(Scorer sink, List list1, List list2, List list3, List list4, List list5, Object data);
  
  OperationResult encodeSeparator(ImaEvent message);
  
  OperationResult encodeIntAlt(Scorer sink, int number);
  
  OperationResult encodeIntAltWithData(Scorer sink, int number, Object data);
  
  OperationResult encodeFooter(ImaEvent message);
  
  /**
   * The HexId parameter is named folderId here and in encodeObjectAlt and encodeObjectList, and in
   * all three it is the only value passed besides the sink.
   */
  OperationResult encodeObject(Scorer sink, HexId folderId);
  
  OperationResult encodeObjectWithData(Scorer sink, HexId folderId, Object data);
  
  /**
   * Two LongValue holders, though the encodeFlag pair after it takes no value; encodeLongPairAlt
   * at the end has the same parameter list.
   */
  OperationResult encodeLongPair(ImaEvent message, LongValue longHolder1, LongValue longHolder2);
  
  OperationResult encodeFlag(Scorer sink);
  
  OperationResult encodeFlagWithData(Scorer sink, Object data);
  
  /**
   * Holders Boolean, Int, Int, Boolean, String follow the boolean, int, int, boolean, String of
   * encodeFlaggedString exactly, so the two stay aligned only while both lists are edited
   * together.
   */
  OperationResult encodeMixedRecord(ImaEvent message, BooleanValue booleanHolder1, IntValue intHolder1, IntValue intHolder2, BooleanValue booleanHolder2, StringValue stringHolder);
  
  OperationResult encodeFlaggedString(Scorer sink, boolean flag1, int number1, int number2, boolean flag2, String text);
  
  OperationResult encodeFlaggedStringWithData(Scorer sink, boolean flag1, int number1, int number2, boolean flag2, String text, Object data);
  
  OperationResult encodeMarker(ImaEvent message);
  
  OperationResult encodeIndexedList(Scorer sink, int number, List list);
  
  OperationResult encodeIndexedListWithData(Scorer sink, int number, List list, Object data);
  
  OperationResult encodeGroup(ImaEvent message);
  
  OperationResult encodeByte(Scorer sink);
  
  OperationResult encodeByteWithData(Scorer sink, Object data);
  
  /**
   * One IntValue, while the encodeObjectAlt pair after it takes a HexId, so the types on the two
   * sides do not line up.
   */
  OperationResult encodeSingle(ImaEvent message, IntValue intHolder);
  
  OperationResult encodeObjectAlt(Scorer sink, HexId folderId);
  
  OperationResult encodeObjectAltWithData(Scorer sink, HexId folderId, Object data);
  
  OperationResult encodeTail(ImaEvent message);
  
  OperationResult encodeShort(Scorer sink);
  
  OperationResult encodeShortWithData(Scorer sink, Object data);
  
  /**
   * Adds a trailing IntValue to the holders of encodeMixedRecord, matching the extra final int of
   * encodeFlaggedIndexedString.
   */
  OperationResult encodeFullRecord(ImaEvent message, BooleanValue booleanHolder1, IntValue intHolder1, IntValue intHolder2, BooleanValue booleanHolder2, StringValue stringHolder, IntValue intHolder3);
  
  OperationResult encodeFlaggedIndexedString(Scorer sink, boolean flag1, int number1, int number2, boolean flag2, String text, int number3);
  
  OperationResult encodeFlaggedIndexedStringWithData(Scorer sink, boolean flag1, int number1, int number2, boolean flag2, String text, int number3, Object data);
  
  OperationResult encodeCounter(ImaEvent message);
  
  /**
   * Seven int parameters in a row mean any two can be swapped without a compile error, so callers
   * must keep the positions exactly.
   */
  OperationResult encodeDetailedRecord(Scorer sink, String text, boolean flag, int number1, int number2, int number3, int number4, int number5, int number6, int number7, List list);
  
  OperationResult encodeDetailedRecordWithData(Scorer sink, String text, boolean flag, int number1, int number2, int number3, int number4, int number5, int number6, int number7, List list, Object data);
  
  OperationResult encodeMeta(ImaEvent message);
  
  OperationResult encodeObjectList(Scorer sink, HexId folderId);
  
  OperationResult encodeObjectListWithData(Scorer sink, HexId folderId, Object data);
  
  /**
   * Eleven lists here against twelve, plus a leading int and String, in encodeLargeGroup, so the
   * record has no holder for the number, the text or one list.
   */
  OperationResult encodeLargeRecord(ImaEvent message, List list1, List list2, List list3, List list4, List list5, List list6, List list7, List list8, List list9, List list10, List list11);
  
  OperationResult encodeLargeGroup(Scorer sink, int number, String text, List list1, List list2, List list3, List list4, List list5, List list6, List list7, List list8, List list9, List list10, List list11, List list12);
  
  OperationResult encodeLargeGroupWithData(Scorer sink, int number, String text, List list1, List list2, List list3, List list4, List list5, List list6, List list7, List list8, List list9, List list10, List list11, List list12, Object data);
  
  OperationResult encodeEnd(ImaEvent message);
  
  /**
   * Three strings with no matching holder method, since encodeLongPairAlt after it takes two
   * LongValue holders.
   */
  OperationResult encodeTriple(Scorer sink, String text1, String text2, String text3);
  
  OperationResult encodeTripleWithData(Scorer sink, String text1, String text2, String text3, Object data);
  
  /**
   * Same parameters as encodeLongPair, so the two are told apart only by name.
   */
  OperationResult encodeLongPairAlt(ImaEvent message, LongValue longHolder1, LongValue longHolder2);
}
