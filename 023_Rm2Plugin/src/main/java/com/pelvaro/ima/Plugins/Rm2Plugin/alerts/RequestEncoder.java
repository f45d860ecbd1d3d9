package com.pelvaro.ima.Plugins.Rm2Plugin.alerts;

import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanHolder;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntHolder;
import com.pelvaro.ima.Ext.Framework.DataTypes.Result;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringHolder;
import com.pelvaro.ima.Ext.Framework.messaging.MessageSink;

import java.util.List;

/**
 * Each sink method has a WithData twin taking an extra Object argument, and implementations must
 * keep both in step. DataMessage methods take holder types where the sink methods take plain
 * values.
 */
public interface RequestEncoder {
  Result encodeEmpty(MessageSink sink);
  
  Result encodeEmptyWithData(MessageSink sink, Object data);
  
  Result encodePair(DataMessage message, IntHolder intHolder);
  
  Result encodeInt(MessageSink sink, int number);
  
  Result encodeIntWithData(MessageSink sink, int number, Object data);
  
  Result encodeHeader(DataMessage message);
  
  Result encodeNull(MessageSink sink);
  
  Result encodeNullWithData(MessageSink sink, Object data);
  
  /**
   * Holder order (String, int, int, String, String, boolean) matches the arguments of
   * encodeStringRecord, so reordering one without the other breaks that match.
   */
  Result encodeWideRecord(DataMessage message, StringHolder stringHolder1, IntHolder intHolder1, IntHolder intHolder2, StringHolder stringHolder2, StringHolder stringHolder3, BooleanHolder booleanHolder);
  
  Result encodeStringRecord(MessageSink sink, String text1, int number1, int number2, String text2, String text3, boolean flag);
  
  Result encodeStringRecordWithData(MessageSink sink, String text1, int number1, int number2, String text2, String text3, boolean flag, Object data);
  
  Result encodeTrailer(DataMessage message);
  
  Result encodeFlag(MessageSink sink);
  
  Result encodeFlagWithData(MessageSink sink, Object data);
  
  /**
   * Four string holders, in the same order as the four texts of encodeStrings.
   */
  Result encodeQuad(DataMessage message, StringHolder stringHolder1, StringHolder stringHolder2, StringHolder stringHolder3, StringHolder stringHolder4);
  
  Result encodeStrings(MessageSink sink, String text1, String text2, String text3, String text4);
  
  Result encodeStringsWithData(MessageSink sink, String text1, String text2, String text3, String text4, Object data);
  
  Result encodeSeparator(DataMessage message);
  
  Result encodeIntAlt(MessageSink sink, int number);
  
  Result encodeIntAltWithData(MessageSink sink, int number, Object data);
  
  Result encodeQuadRecord(DataMessage message, StringHolder stringHolder1, StringHolder stringHolder2, StringHolder stringHolder3, StringHolder stringHolder4, BooleanHolder booleanHolder);
  
  Result encodeIndexedStrings(MessageSink sink, int number, String text1, String text2, String text3, String text4, boolean flag);
  
  Result encodeIndexedStringsWithData(MessageSink sink, int number, String text1, String text2, String text3, String text4, boolean flag, Object data);
  
  Result encodeFooter(DataMessage message);
  
  Result encodeBool(MessageSink sink);
  
  Result encodeBoolWithData(MessageSink sink, Object data);
  
  Result encodeRecordPair(DataMessage message, BooleanHolder booleanHolder, IntHolder intHolder);
  
  Result encodeSize(MessageSink sink);
  
  Result encodeSizeWithData(MessageSink sink, Object data);
  
  /**
   * The list is a raw List, so its element type is not checked at compile time.
   */
  Result encodeList(DataMessage message, List list);
}
