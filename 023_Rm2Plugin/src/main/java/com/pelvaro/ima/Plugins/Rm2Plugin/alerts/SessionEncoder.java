package com.pelvaro.ima.Plugins.Rm2Plugin.alerts;

import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanHolder;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.FolderId;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntHolder;
import com.pelvaro.ima.Ext.Framework.DataTypes.LongHolder;
import com.pelvaro.ima.Ext.Framework.DataTypes.Result;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringHolder;
import com.pelvaro.ima.Ext.Framework.messaging.MessageSink;

import java.util.List;

/**
 * Sink methods come in pairs, the second taking an extra Object data argument. DataMessage methods
 * take holders where the sink methods take plain values, and several pairs share field order as
 * noted below.
 */
public interface SessionEncoder {
  Result encodeEmpty(MessageSink sink);
  
  Result encodeEmptyWithData(MessageSink sink, Object data);
  
  /**
   * One BooleanHolder, matching the single boolean of encodeBool.
   */
  Result encodeRecord(DataMessage message, BooleanHolder booleanHolder);
  
  Result encodeBool(MessageSink sink, boolean flag);
  
  Result encodeBoolWithData(MessageSink sink, boolean flag, Object data);
  
  Result encodeHeader(DataMessage message);
  
  Result encodeNull(MessageSink sink);
  
  Result encodeNullWithData(MessageSink sink, Object data);
  
  /**
   * One LongHolder, matching the long of encodeLong.
   */
  Result encodeLongRecord(DataMessage message, LongHolder longHolder);
  
  Result encodeLong(MessageSink sink, long value);
  
  Result encodeLongWithData(MessageSink sink, long value, Object data);
  
  Result encodeTrailer(DataMessage message);
  
  Result encodeInt(MessageSink sink, int number);
  
  Result encodeIntWithData(MessageSink sink, int number, Object data);
  
  /**
   * Raw Lists, so element types are not checked at compile time. This takes four lists while
   * encodeListGroup takes five, so the two do not map one to one.
   */
  Result encodeListRecord(DataMessage message, List list1, List list2, List list3, List list4);
  
  Result encodeListGroup(MessageSink sink, List list1, List list2, List list3, List list4, List list5);
  
  Result encodeListGroupWithData(MessageSink sink, List list1, List list2, List list3, List list4, List list5, Object data);
  
  Result encodeSeparator(DataMessage message);
  
  Result encodeIntAlt(MessageSink sink, int number);
  
  Result encodeIntAltWithData(MessageSink sink, int number, Object data);
  
  Result encodeFooter(DataMessage message);
  
  Result encodeObject(MessageSink sink, FolderId folderId);
  
  /**
   * The data variant of encodeObject is an overload rather than a WithData name, unlike the other
   * pairs here.
   */
  Result encodeObject(MessageSink sink, FolderId folderId, Object data);
  
  Result encodeLongPair(DataMessage message, LongHolder longHolder1, LongHolder longHolder2);
  
  Result encodeFlag(MessageSink sink);
  
  Result encodeFlagWithData(MessageSink sink, Object data);
  
  /**
   * Holder order (boolean, int, int, boolean, String) matches the arguments of
   * encodeFlaggedString.
   */
  Result encodeMixedRecord(DataMessage message, BooleanHolder booleanHolder1, IntHolder intHolder1, IntHolder intHolder2, BooleanHolder booleanHolder2, StringHolder stringHolder);
  
  Result encodeFlaggedString(MessageSink sink, boolean flag1, int number1, int number2, boolean flag2, String text);
  
  Result encodeFlaggedStringWithData(MessageSink sink, boolean flag1, int number1, int number2, boolean flag2, String text, Object data);
  
  Result encodeMarker(DataMessage message);
  
  Result encodeIndexedList(MessageSink sink, int number, List list);
  
  Result encodeIndexedListWithData(MessageSink sink, int number, List list, Object data);
  
  Result encodeGroup(DataMessage message);
  
  Result encodeByte(MessageSink sink);
  
  Result encodeByteWithData(MessageSink sink, Object data);
  
  Result encodeSingle(DataMessage message, IntHolder intHolder);
  
  Result encodeObjectAlt(MessageSink sink, FolderId folderId);
  
  Result encodeObjectAltWithData(MessageSink sink, FolderId folderId, Object data);
  
  Result encodeTail(DataMessage message);
  
  Result encodeShort(MessageSink sink);
  
  Result encodeShortWithData(MessageSink sink, Object data);
  
  /**
   * Same order as encodeMixedRecord with one more int at the end, matching
   * encodeFlaggedIndexedString.
   */
  Result encodeFullRecord(DataMessage message, BooleanHolder booleanHolder1, IntHolder intHolder1, IntHolder intHolder2, BooleanHolder booleanHolder2, StringHolder stringHolder, IntHolder intHolder3);
  
  Result encodeFlaggedIndexedString(MessageSink sink, boolean flag1, int number1, int number2, boolean flag2, String text, int number3);
  
  Result encodeFlaggedIndexedStringWithData(MessageSink sink, boolean flag1, int number1, int number2, boolean flag2, String text, int number3, Object data);
  
  Result encodeCounter(DataMessage message);
  
  /**
   * Seven int arguments in a row, so the compiler cannot catch two swapped values and callers must
   * keep every position exact.
   */
  Result encodeDetailedRecord(MessageSink sink, String text, boolean flag, int number1, int number2, int number3, int number4, int number5, int number6, int number7, List list);
  
  Result encodeDetailedRecordWithData(MessageSink sink, String text, boolean flag, int number1, int number2, int number3, int number4, int number5, int number6, int number7, List list, Object data);
  
  Result encodeMeta(DataMessage message);
  
  Result encodeObjectList(MessageSink sink, FolderId folderId);
  
  Result encodeObjectListWithData(MessageSink sink, FolderId folderId, Object data);
  
  Result encodeLargeRecord(DataMessage message, List list1, List list2, List list3, List list4, List list5, List list6, List list7, List list8, List list9, List list10, List list11);
  
  /**
   * Twelve raw lists follow the int and String. As with the ints above, their order is checked
   * only by position.
   */
  Result encodeLargeGroup(MessageSink sink, int number, String text, List list1, List list2, List list3, List list4, List list5, List list6, List list7, List list8, List list9, List list10, List list11, List list12);
  
  Result encodeLargeGroupWithData(MessageSink sink, int number, String text, List list1, List list2, List list3, List list4, List list5, List list6, List list7, List list8, List list9, List list10, List list11, List list12, Object data);
  
  Result encodeEnd(DataMessage message);
  
  Result encodeTriple(MessageSink sink, String text1, String text2, String text3);
  
  Result encodeTripleWithData(MessageSink sink, String text1, String text2, String text3, Object data);
  
  /**
   * Same signature as encodeLongPair, so the two differ only by name.
   */
  Result encodeLongPairAlt(DataMessage message, LongHolder longHolder1, LongHolder longHolder2);
}
