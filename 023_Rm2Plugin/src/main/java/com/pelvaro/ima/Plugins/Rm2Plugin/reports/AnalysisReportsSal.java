/*
 * Turns report-service calls into outgoing messages, and turns the matching replies back into
 * holders that the caller owns. Every full request method fills a CommandBuffer in a fixed field
 * order and wraps it with createMessageWithHandle, using its own short code and the destination
 * Scorer. It then sets a timeout, the caller's payload object, two opcode bytes and, for some
 * requests, a folder id's low part, before wrapping the sendMessage result in an OperationResult.
 * Every shorter overload forwards to the full one with a null payload. The decoders share one
 * order of reads: null checks, status checks, a leading byte, a result value, then a body whose
 * layout must match what the service writes. The class keeps no fields of its own; all messaging
 * goes through the ServiceAccessLayer base.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.reports;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.LongValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.Framework.sal.ServiceAccessLayer;

import java.util.List;

/**
 * Builds request messages for the report service and decodes their replies. Each request method
 * only sends and returns the result of the send. The *_R methods decode a reply ImaEvent into
 * holders the caller supplies.
 */
public final class AnalysisReportsSal
  extends ServiceAccessLayer
  implements ReportServiceApi
{
  public static final int DEFAULT_TIMEOUT = 10;
  
  public AnalysisReportsSal(EventPlugin paramContext)
  {
    // The constructor only forwards the context and a fixed short to ServiceAccessLayer. This class sets up
    // no state of its own.
    super(paramContext, (short)61);
  }
  
  /**
   * Returns a fixed label that does not depend on the context passed to the constructor.
   */
  public String toString()
  {
    return "RMAnalysisReportsSAL";
  }
  
  /**
   * Forwards to the full overload with a null payload object, so the event carries no caller data.
   */
  public OperationResult requestHistoricProcessLists(Scorer paramDestination, boolean paramBoolean1, boolean paramBoolean2)
  {
    return requestHistoricProcessLists(paramDestination, paramBoolean1, paramBoolean2, null);
  }
  
  /**
   * Writes the two flags as booleans in argument order and builds the event under code 257, bound
   * to the destination. The timeout, payload and opcode bytes are set on the returned event, so
   * they sit between createMessageWithHandle and sendMessage. The list requests in this class use
   * a timeout of 600, against 10 for the state queries.
   */
  public OperationResult requestHistoricProcessLists(Scorer paramDestination, boolean paramBoolean1, boolean paramBoolean2, Object paramObject)
  {
    CommandBuffer localParams = new CommandBuffer();
    localParams.writeBoolean(paramBoolean1);
    localParams.writeBoolean(paramBoolean2);
    ImaEvent localDataMessage = createMessageWithHandle((short)257, paramDestination, localParams);
    localDataMessage.setTimeout(600);
    localDataMessage.setPayload(paramObject);
    // The list and state requests pass 1 as the first opcode byte. The requests that build reports
    // (current process and user reports, summaries, snapshots) pass 2.
    localDataMessage.setOpcodeBytes((byte)1, (byte)0);
    return new OperationResult(sendMessage(localDataMessage));
  }
  
  /**
   * Decodes the reply to the historic process list request into three lists of strings that the
   * caller owns. If any argument is null, the result is POINTER_IS_NULL before the event is
   * touched. Status 2 maps to TIMEOUT and status 1 to UNKNOWN_FAILURE; any other status goes on to
   * read the body. The lists are cleared and refilled in place, in reply order, so the caller
   * keeps its own references.
   */
  public OperationResult HistoricProcessReportLists_R(ImaEvent paramDataMessage, List paramList1, List paramList2, List paramList3)
  {
    Object localObject = null;OperationResult localResult = null;
    if ((paramDataMessage != null) && (paramList1 != null) && (paramList2 != null) && (paramList3 != null))
    {
      if (paramDataMessage.getStatus() == 2) {
        return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
      }
      if (paramDataMessage.getStatus() == 1) {
        return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
      }
      try
      {
        // The leading byte is read first but tested only after the result value, so a failed
        // result returns before the byte matters, even when the byte is 1 or more.
        byte i = paramDataMessage.readByte();
        // readBfValue consumes the result value that follows the leading byte. This value is
        // returned on every path that gets this far without an exception.
        localResult = paramDataMessage.readBfValue();
        if (localResult.isFailure()) {
          return localResult;
        }
        // A byte of 0 or any negative value means no body is read. The three lists are returned
        // untouched and keep whatever they held before the call.
        if (i < 1) {
          return localResult;
        }
        // Each section opens with an int count. A count of 0 or less skips the loop, but the list
        // is still cleared, so the caller sees an empty list.
        int j = paramDataMessage.readInt();
        // Clearing happens only after this section's count is read. If a later read overruns,
        // lists from later sections keep their old contents, while earlier lists already hold the
        // new ones.
        paramList1.clear();
        for (int k = 0; k < j; k++)
        {
          // Every entry carries its own byte length m ahead of the string. The code counts the
          // string as 2*(length+1) bytes and skips the rest of m, so extra trailing data in an
          // entry is passed over. Example: m = 14 with the string "abcd" gives 2*(4+1) = 10 bytes
          // used and 4 skipped, which leaves the read position at the next entry.
          int m = paramDataMessage.readInt();
          String str1 = paramDataMessage.readString();
          paramDataMessage.skipBytes(m - 2 * (str1.length() + 1));
          paramList1.add(str1);
        }
        // The second section has the same entry format and goes into the second list; the count
        // variable j is reused.
        j = paramDataMessage.readInt();
        paramList2.clear();
        for (int k = 0; k < j; k++)
        {
          int m = paramDataMessage.readInt();
          String str1 = paramDataMessage.readString();
          paramDataMessage.skipBytes(m - 2 * (str1.length() + 1));
          paramList2.add(str1);
        }
        // The third section is read in this position, after the second, into the third list.
        j = paramDataMessage.readInt();
        paramList3.clear();
        for (int k = 0; k < j; k++)
        {
          int m = paramDataMessage.readInt();
          String str1 = paramDataMessage.readString();
          paramDataMessage.skipBytes(m - 2 * (str1.length() + 1));
          paramList3.add(str1);
        }
        // The result returned here is the same one read after the leading byte. Filling the lists
        // does not change it.
        return localResult;
      }
      catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
      return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
    }
    // Reached when the event or any of the three lists is null.
    return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
  }
  
  /**
   * Forwards with a null payload object.
   */
  public OperationResult requestHistoricProcessReport(Scorer paramDestination, boolean paramBoolean1, boolean paramBoolean2, String paramString1, String paramString2, String paramString3, int paramInt)
  {
    return requestHistoricProcessReport(paramDestination, paramBoolean1, paramBoolean2, paramString1, paramString2, paramString3, paramInt, null);
  }
  
  /**
   * Fields go in this order: two booleans, three strings, then the int. Reordering the writes or
   * changing a write type changes the layout of the request that is sent under code 272.
   */
  public OperationResult requestHistoricProcessReport(Scorer paramDestination, boolean paramBoolean1, boolean paramBoolean2, String paramString1, String paramString2, String paramString3, int paramInt, Object paramObject)
  {
    CommandBuffer localParams = new CommandBuffer(); ImaEvent localDataMessage = null;
    localParams.writeBoolean(paramBoolean1);
    localParams.writeBoolean(paramBoolean2);
    localParams.writeString(paramString1);
    localParams.writeString(paramString2);
    localParams.writeString(paramString3);
    localParams.writeInt(paramInt);
    // Each full request method in the class passes its own distinct code here, 31 codes in all.
    // The same destination Scorer goes with the event.
    localDataMessage = createMessageWithHandle((short)272, paramDestination, localParams);
    localDataMessage.setTimeout(600);
    localDataMessage.setPayload(paramObject);
    localDataMessage.setOpcodeBytes((byte)1, (byte)0);
    return new OperationResult(sendMessage(localDataMessage));
  }
  
  /**
   * Decodes a report reply into a DataValue and then a HexId. Both are read by their own readFrom
   * from the same event, so the data read must come first to leave the read position at the folder
   * id. On a failed result or a leading byte below 1, both holders are left unchanged. If the
   * folder id read overruns after the data was read, the data holder keeps its new value while the
   * method returns READEXCEPTION.
   */
  public OperationResult HistoricProcessReport_R(ImaEvent paramDataMessage, DataValue paramData, HexId paramFolderId)
  {
    Object localObject = null;OperationResult localResult = null;
    if ((paramDataMessage != null) && (paramData != null) && (paramFolderId != null))
    {
      if (paramDataMessage.getStatus() == 2) {
        return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
      }
      if (paramDataMessage.getStatus() == 1) {
        return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
      }
      try
      {
        byte i = paramDataMessage.readByte();
        localResult = paramDataMessage.readBfValue();
        if (localResult.isFailure()) {
          return localResult;
        }
        if (i < 1) {
          return localResult;
        }
        paramData.readFrom(paramDataMessage);
        paramFolderId.readFrom(paramDataMessage);
        return localResult;
      }
      catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
      return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
    }
    return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
  }
  
  /**
   * Forwards with a null payload object.
   */
  public OperationResult requestHistoricProcessState(Scorer paramDestination)
  {
    return requestHistoricProcessState(paramDestination, (Object)null);
  }
  
  /**
   * The request body is an empty CommandBuffer, so only code 274 and the destination describe the
   * query. The timeout is 10, like the other state queries and setters.
   */
  public OperationResult requestHistoricProcessState(Scorer paramDestination, Object paramObject)
  {
    ImaEvent localDataMessage = createMessageWithHandle((short)274, paramDestination, new CommandBuffer());
    localDataMessage.setTimeout(10);
    localDataMessage.setPayload(paramObject);
    localDataMessage.setOpcodeBytes((byte)1, (byte)0);
    return new OperationResult(sendMessage(localDataMessage));
  }
  
  /**
   * Decodes one DataValue value when the leading byte is 1 or more. Null checks, status mapping and
   * exception handling follow the same pattern as the list decoders.
   */
  public OperationResult GetHistoricProcessState_R(ImaEvent paramDataMessage, DataValue paramData)
  {
    Object localObject = null;OperationResult localResult = null;
    if ((paramDataMessage != null) && (paramData != null))
    {
      if (paramDataMessage.getStatus() == 2) {
        return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
      }
      if (paramDataMessage.getStatus() == 1) {
        return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
      }
      try
      {
        byte i = paramDataMessage.readByte();
        localResult = paramDataMessage.readBfValue();
        if (localResult.isFailure()) {
          return localResult;
        }
        // A leading byte of 0 or below returns the read result with paramData untouched. A success
        // result alone therefore does not show whether a value was read.
        if (i < 1) {
          return localResult;
        }
        paramData.readFrom(paramDataMessage);
        return localResult;
      }
      catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
      return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
    }
    return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
  }
  
  /**
   * Forwards with a null payload object.
   */
  public OperationResult setHistoricProcessState(Scorer paramDestination, int paramInt)
  {
    return setHistoricProcessState(paramDestination, paramInt, null);
  }
  
  /**
   * Sends the new state as a single int under code 273. Its matching decoder,
   * SetHistoricProcessState_R, reads only the leading byte and the result.
   */
  public OperationResult setHistoricProcessState(Scorer paramDestination, int paramInt, Object paramObject)
  {
    CommandBuffer localParams = new CommandBuffer(); ImaEvent localDataMessage = null;
    localParams.writeInt(paramInt);
    localDataMessage = createMessageWithHandle((short)273, paramDestination, localParams);
    localDataMessage.setTimeout(10);
    localDataMessage.setPayload(paramObject);
    localDataMessage.setOpcodeBytes((byte)1, (byte)0);
    return new OperationResult(sendMessage(localDataMessage));
  }
  
  /**
   * Decodes a reply made of a leading byte and a result value only. Unlike the decoders that read
   * a body, this one reads the leading byte just to move past it and never tests it. The null
   * check comes before the status checks, so a null event never reaches getStatus.
   */
  public OperationResult SetHistoricProcessState_R(ImaEvent paramDataMessage)
  {
    Object localObject = null;OperationResult localResult = null;
    if (paramDataMessage == null) {
      return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
    }
    if (paramDataMessage.getStatus() == 2) {
      return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
    }
    if (paramDataMessage.getStatus() == 1) {
      return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
    }
    try
    {
      paramDataMessage.readByte();
      localResult = paramDataMessage.readBfValue();
      if (localResult.isFailure()) {
        return localResult;
      }
      // Success and failure both return the value read by readBfValue, so a failure from the
      // service comes back to the caller unchanged.
      return localResult;
    }
    catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
    // A reply too short to hold the byte and the result value ends here as READEXCEPTION.
    return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
  }
  
  /**
   * Forwards with a null payload object.
   */
  public OperationResult requestCurrentProcessLists(Scorer paramDestination, int paramInt)
  {
    return requestCurrentProcessLists(paramDestination, paramInt, null);
  }
  
  /**
   * Writes one int and sends it under code 258 with the list timeout of 600.
   */
  public OperationResult requestCurrentProcessLists(Scorer paramDestination, int paramInt, Object paramObject)
  {
    CommandBuffer localParams = new CommandBuffer(); ImaEvent localDataMessage = null;
    localParams.writeInt(paramInt);
    localDataMessage = createMessageWithHandle((short)258, paramDestination, localParams);
    localDataMessage.setTimeout(600);
    localDataMessage.setPayload(paramObject);
    localDataMessage.setOpcodeBytes((byte)1, (byte)0);
    return new OperationResult(sendMessage(localDataMessage));
  }
  
  /**
   * Works like the three-list decoder but with two string sections. Both lists must be non-null,
   * even when the reply carries no body.
   */
  public OperationResult CurrentProcessReportLists_R(ImaEvent paramDataMessage, List paramList1, List paramList2)
  {
    Object localObject = null;OperationResult localResult = null;
    if ((paramDataMessage != null) && (paramList1 != null) && (paramList2 != null))
    {
      if (paramDataMessage.getStatus() == 2) {
        return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
      }
      if (paramDataMessage.getStatus() == 1) {
        return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
      }
      try
      {
        byte i = paramDataMessage.readByte();
        localResult = paramDataMessage.readBfValue();
        if (localResult.isFailure()) {
          return localResult;
        }
        if (i < 1) {
          return localResult;
        }
        int j = paramDataMessage.readInt();
        paramList1.clear();
        for (int k = 0; k < j; k++)
        {
          int m = paramDataMessage.readInt();
          String str1 = paramDataMessage.readString();
          // When m equals 2*(length+1) exactly, nothing is skipped. Example: "ab" with m = 6 uses
          // all 6 bytes and skips 0.
          paramDataMessage.skipBytes(m - 2 * (str1.length() + 1));
          paramList1.add(str1);
        }
        j = paramDataMessage.readInt();
        paramList2.clear();
        for (int k = 0; k < j; k++)
        {
          int m = paramDataMessage.readInt();
          String str1 = paramDataMessage.readString();
          paramDataMessage.skipBytes(m - 2 * (str1.length() + 1));
          paramList2.add(str1);
        }
        // The second list is filled only after the first section has been read in full, so the
        // order of the two loops must follow the reply.
        return localResult;
      }
      catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
      return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
    }
    return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
  }
  
  /**
   * Forwards with a null payload object.
   */
  public OperationResult requestCurrentProcessReport(Scorer paramDestination, int paramInt1, String paramString1, String paramString2, int paramInt2, String paramString3, String paramString4, short paramShort)
  {
    return requestCurrentProcessReport(paramDestination, paramInt1, paramString1, paramString2, paramInt2, paramString3, paramString4, paramShort, null);
  }
  
  /**
   * Fields in order: int, two strings, int, two strings, short. This request uses first opcode
   * byte 2 and a timeout of 1800, three times the 600 of the list requests.
   */
  public OperationResult requestCurrentProcessReport(Scorer paramDestination, int paramInt1, String paramString1, String paramString2, int paramInt2, String paramString3, String paramString4, short paramShort, Object paramObject)
  {
    CommandBuffer localParams = new CommandBuffer(); ImaEvent localDataMessage = null;
    localParams.writeInt(paramInt1);
    localParams.writeString(paramString1);
    localParams.writeString(paramString2);
    localParams.writeInt(paramInt2);
    localParams.writeString(paramString3);
    localParams.writeString(paramString4);
    localParams.writeShort(paramShort);
    localDataMessage = createMessageWithHandle((short)263, paramDestination, localParams);
    localDataMessage.setTimeout(1800);
    localDataMessage.setPayload(paramObject);
    // First opcode byte 2, as on the other requests that build reports; the list and state
    // requests use 1.
    localDataMessage.setOpcodeBytes((byte)2, (byte)0);
    return new OperationResult(sendMessage(localDataMessage));
  }
  
  /**
   * Decodes into the data holder, then the folder id, in the same sequence as the other report
   * decoders. Both holders must be non-null even if the reply turns out to have no body.
   */
  public OperationResult CurrentProcessReport_R(ImaEvent paramDataMessage, DataValue paramData, HexId paramFolderId)
  {
    Object localObject = null;OperationResult localResult = null;
    if ((paramDataMessage != null) && (paramData != null) && (paramFolderId != null))
    {
      if (paramDataMessage.getStatus() == 2) {
        return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
      }
      if (paramDataMessage.getStatus() == 1) {
        return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
      }
      try
      {
        byte i = paramDataMessage.readByte();
        localResult = paramDataMessage.readBfValue();
        if (localResult.isFailure()) {
          return localResult;
        }
        if (i < 1) {
          return localResult;
        }
        // paramData reads from the event itself and moves the read position forward, which leaves
        // the event at the start of the folder id.
        paramData.readFrom(paramDataMessage);
        paramFolderId.readFrom(paramDataMessage);
        return localResult;
      }
      catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
      return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
    }
    return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
  }
  
  /**
   * Forwards with a null payload object.
   */
  public OperationResult requestProcessReportState(Scorer paramDestination)
  {
    return requestProcessReportState(paramDestination, null);
  }
  
  /**
   * A query with an empty body under code 267, with the short timeout of 10.
   */
  public OperationResult requestProcessReportState(Scorer paramDestination, Object paramObject)
  {
    ImaEvent localDataMessage = createMessageWithHandle((short)267, paramDestination, new CommandBuffer());
    localDataMessage.setTimeout(10);
    localDataMessage.setPayload(paramObject);
    localDataMessage.setOpcodeBytes((byte)1, (byte)0);
    return new OperationResult(sendMessage(localDataMessage));
  }
  
  /**
   * Decodes one DataValue value. The holder is left as it was when the byte is below 1 or the result
   * failed.
   */
  public OperationResult GetProcessReportState_R(ImaEvent paramDataMessage, DataValue paramData)
  {
    Object localObject = null;OperationResult localResult = null;
    if ((paramDataMessage != null) && (paramData != null))
    {
      if (paramDataMessage.getStatus() == 2) {
        return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
      }
      // The status checks come before any read, so an event that timed out or failed is never
      // parsed.
      if (paramDataMessage.getStatus() == 1) {
        return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
      }
      try
      {
        byte i = paramDataMessage.readByte();
        localResult = paramDataMessage.readBfValue();
        if (localResult.isFailure()) {
          return localResult;
        }
        // Returning here keeps the earlier contents of paramData, so the holder may still hold
        // data from a previous call.
        if (i < 1) {
          return localResult;
        }
        paramData.readFrom(paramDataMessage);
        return localResult;
      }
      catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
      return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
    }
    return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
  }
  
  /**
   * Forwards with a null payload object.
   */
  public OperationResult setProcessReportState(Scorer paramDestination, int paramInt)
  {
    return setProcessReportState(paramDestination, paramInt, null);
  }
  
  /**
   * Sends the new state as a single int under code 268. SetProcessReportState_R decodes the reply.
   */
  public OperationResult setProcessReportState(Scorer paramDestination, int paramInt, Object paramObject)
  {
    CommandBuffer localParams = new CommandBuffer(); ImaEvent localDataMessage = null;
    localParams.writeInt(paramInt);
    localDataMessage = createMessageWithHandle((short)268, paramDestination, localParams);
    localDataMessage.setTimeout(10);
    localDataMessage.setPayload(paramObject);
    localDataMessage.setOpcodeBytes((byte)1, (byte)0);
    return new OperationResult(sendMessage(localDataMessage));
  }
  
  /**
   * Has the same shape as SetHistoricProcessState_R: it skips the leading byte and returns the
   * result value. Status 2 and status 1 end the call before any read.
   */
  public OperationResult SetProcessReportState_R(ImaEvent paramDataMessage)
  {
    Object localObject = null;OperationResult localResult = null;
    if (paramDataMessage == null) {
      return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
    }
    if (paramDataMessage.getStatus() == 2) {
      return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
    }
    if (paramDataMessage.getStatus() == 1) {
      return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
    }
    try
    {
      paramDataMessage.readByte();
      localResult = paramDataMessage.readBfValue();
      if (localResult.isFailure()) {
        return localResult;
      }
      return localResult;
    }
    catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
    return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
  }
  
  /**
   * Forwards with a null payload object.
   */
  public OperationResult requestHistoricUserLists(Scorer paramDestination)
  {
    return requestHistoricUserLists(paramDestination, null);
  }
  
  /**
   * Like requestSystemSnapshotLists, this sends an empty buffer, with no arguments that would
   * narrow the lists returned. The timeout is 600.
   */
  public OperationResult requestHistoricUserLists(Scorer paramDestination, Object paramObject)
  {
    ImaEvent localDataMessage = createMessageWithHandle((short)260, paramDestination, new CommandBuffer());
    localDataMessage.setTimeout(600);
    localDataMessage.setPayload(paramObject);
    localDataMessage.setOpcodeBytes((byte)1, (byte)0);
    return new OperationResult(sendMessage(localDataMessage));
  }
  
  /**
   * Reads three counted sections of strings, entry for entry in the same layout as
   * HistoricProcessReportLists_R. All four arguments must be non-null, or POINTER_IS_NULL is
   * returned before any status check.
   */
  public OperationResult HistoricUserReportLists_R(ImaEvent paramDataMessage, List paramList1, List paramList2, List paramList3)
  {
    Object localObject = null;OperationResult localResult = null;
    if ((paramDataMessage != null) && (paramList1 != null) && (paramList2 != null) && (paramList3 != null))
    {
      if (paramDataMessage.getStatus() == 2) {
        return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
      }
      if (paramDataMessage.getStatus() == 1) {
        return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
      }
      try
      {
        byte i = paramDataMessage.readByte();
        localResult = paramDataMessage.readBfValue();
        if (localResult.isFailure()) {
          return localResult;
        }
        if (i < 1) {
          return localResult;
        }
        int j = paramDataMessage.readInt();
        paramList1.clear();
        for (int k = 0; k < j; k++)
        {
          int m = paramDataMessage.readInt();
          String str1 = paramDataMessage.readString();
          // Example: an entry with m = 20 holding a string of length 7 counts 2*(7+1) = 16 bytes
          // for the string and skips the remaining 4.
          paramDataMessage.skipBytes(m - 2 * (str1.length() + 1));
          paramList1.add(str1);
        }
        j = paramDataMessage.readInt();
        paramList2.clear();
        for (int k = 0; k < j; k++)
        {
          int m = paramDataMessage.readInt();
          String str1 = paramDataMessage.readString();
          paramDataMessage.skipBytes(m - 2 * (str1.length() + 1));
          paramList2.add(str1);
        }
        j = paramDataMessage.readInt();
        paramList3.clear();
        for (int k = 0; k < j; k++)
        {
          int m = paramDataMessage.readInt();
          String str1 = paramDataMessage.readString();
          paramDataMessage.skipBytes(m - 2 * (str1.length() + 1));
          paramList3.add(str1);
        }
        return localResult;
      }
      catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
      // Lists cleared and refilled before the overrun stay that way; the caller gets READEXCEPTION
      // with partly updated holders.
      return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
    }
    return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
  }
  
  /**
   * Forwards with a null payload object.
   */
  public OperationResult requestHistoricUserReport(Scorer paramDestination, String paramString1, String paramString2, String paramString3, byte paramByte, int paramInt)
  {
    return requestHistoricUserReport(paramDestination, paramString1, paramString2, paramString3, paramByte, paramInt, null);
  }
  
  /**
   * Writes three strings, one byte and one int, in that order, under code 275.
   */
  public OperationResult requestHistoricUserReport(Scorer paramDestination, String paramString1, String paramString2, String paramString3, byte paramByte, int paramInt, Object paramObject)
  {
    CommandBuffer localParams = new CommandBuffer(); ImaEvent localDataMessage = null;
    localParams.writeString(paramString1);
    localParams.writeString(paramString2);
    localParams.writeString(paramString3);
    localParams.writeByte(paramByte);
    localParams.writeInt(paramInt);
    localDataMessage = createMessageWithHandle((short)275, paramDestination, localParams);
    localDataMessage.setTimeout(600);
    localDataMessage.setPayload(paramObject);
    localDataMessage.setOpcodeBytes((byte)1, (byte)0);
    return new OperationResult(this.sendMessage(localDataMessage));
  }
  
  /**
   * Decodes the historic user report reply into the data holder and then the folder id, with the
   * same checks and early returns as the other report decoders.
   */
  public OperationResult HistoricUserReport_R(ImaEvent paramDataMessage, DataValue paramData, HexId paramFolderId)
  {
    Object localObject = null;OperationResult localResult = null;
    if ((paramDataMessage != null) && (paramData != null) && (paramFolderId != null))
    {
      if (paramDataMessage.getStatus() == 2) {
        return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
      }
      if (paramDataMessage.getStatus() == 1) {
        return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
      }
      try
      {
        byte i = paramDataMessage.readByte();
        localResult = paramDataMessage.readBfValue();
        if (localResult.isFailure()) {
          return localResult;
        }
        if (i < 1) {
          return localResult;
        }
        // The HexId read must follow this one, because each readFrom consumes its part of the
        // event in sequence.
        paramData.readFrom(paramDataMessage);
        paramFolderId.readFrom(paramDataMessage);
        return localResult;
      }
      catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
      return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
    }
    return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
  }
  
  /**
   * Forwards with a null payload object.
   */
  public OperationResult requestHistoricUserState(Scorer paramDestination)
  {
    return requestHistoricUserState(paramDestination, null);
  }
  
  /**
   * A query with an empty body under code 277, with a timeout of 10.
   */
  public OperationResult requestHistoricUserState(Scorer paramDestination, Object paramObject)
  {
    ImaEvent localDataMessage = createMessageWithHandle((short)277, paramDestination, new CommandBuffer());
    localDataMessage.setTimeout(10);
    localDataMessage.setPayload(paramObject);
    localDataMessage.setOpcodeBytes((byte)1, (byte)0);
    return new OperationResult(sendMessage(localDataMessage));
  }
  
  /**
   * Decodes one DataValue value.
   */
  public OperationResult GetHistoricUserState_R(ImaEvent paramDataMessage, DataValue paramData)
  {
    Object localObject = null;OperationResult localResult = null;
    if ((paramDataMessage != null) && (paramData != null))
    {
      if (paramDataMessage.getStatus() == 2) {
        return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
      }
      if (paramDataMessage.getStatus() == 1) {
        return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
      }
      try
      {
        // The leading byte is held in a signed byte. A value of 128 or more on the wire arrives as
        // a negative number and takes the no-body path below, just as 0 does.
        byte i = paramDataMessage.readByte();
        localResult = paramDataMessage.readBfValue();
        if (localResult.isFailure()) {
          return localResult;
        }
        if (i < 1) {
          return localResult;
        }
        paramData.readFrom(paramDataMessage);
        return localResult;
      }
      catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
      return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
    }
    return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
  }
  
  /**
   * Forwards with a null payload object.
   */
  public OperationResult setHistoricUserState(Scorer paramDestination, int paramInt)
  {
    return setHistoricUserState(paramDestination, paramInt, null);
  }
  
  /**
   * Sends the state as one int under code 276.
   */
  public OperationResult setHistoricUserState(Scorer paramDestination, int paramInt, Object paramObject)
  {
    CommandBuffer localParams = new CommandBuffer(); ImaEvent localDataMessage = null;
    localParams.writeInt(paramInt);
    localDataMessage = createMessageWithHandle((short)276, paramDestination, localParams);
    localDataMessage.setTimeout(10);
    localDataMessage.setPayload(paramObject);
    localDataMessage.setOpcodeBytes((byte)1, (byte)0);
    return new OperationResult(sendMessage(localDataMessage));
  }
  
  /**
   * Handles the reply to setHistoricUserState. It checks only the event for null, reads past the
   * leading byte and returns the result value, with no holder to fill.
   */
  public OperationResult SetHistoricUserState_R(ImaEvent paramDataMessage)
  {
    Object localObject = null;OperationResult localResult = null;
    if (paramDataMessage == null) {
      return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
    }
    if (paramDataMessage.getStatus() == 2) {
      return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
    }
    if (paramDataMessage.getStatus() == 1) {
      return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
    }
    try
    {
      paramDataMessage.readByte();
      localResult = paramDataMessage.readBfValue();
      if (localResult.isFailure()) {
        return localResult;
      }
      return localResult;
    }
    catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
    return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
  }
  
  /**
   * Forwards with a null payload object.
   */
  public OperationResult requestSystemSnapshotLists(Scorer paramDestination)
  {
    return requestSystemSnapshotLists(paramDestination, null);
  }
  
  /**
   * A request with an empty body under code 278. Its reply is read by SystemSnapshotLists_R as a
   * single string section.
   */
  public OperationResult requestSystemSnapshotLists(Scorer paramDestination, Object paramObject)
  {
    ImaEvent localDataMessage = createMessageWithHandle((short)278, paramDestination, new CommandBuffer());
    localDataMessage.setTimeout(600);
    localDataMessage.setPayload(paramObject);
    localDataMessage.setOpcodeBytes((byte)1, (byte)0);
    return new OperationResult(sendMessage(localDataMessage));
  }
  
  /**
   * The single-section variant: one count, then that many length-prefixed strings into paramList.
   * The list is cleared only after a successful result with a leading byte of 1 or more and the
   * count read.
   */
  public OperationResult SystemSnapshotLists_R(ImaEvent paramDataMessage, List paramList)
  {
    Object localObject = null;OperationResult localResult = null;
    if ((paramDataMessage != null) && (paramList != null))
    {
      if (paramDataMessage.getStatus() == 2) {
        return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
      }
      if (paramDataMessage.getStatus() == 1) {
        return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
      }
      try
      {
        byte i = paramDataMessage.readByte();
        localResult = paramDataMessage.readBfValue();
        if (localResult.isFailure()) {
          return localResult;
        }
        if (i < 1) {
          return localResult;
        }
        int j = paramDataMessage.readInt();
        paramList.clear();
        for (int k = 0; k < j; k++)
        {
          int m = paramDataMessage.readInt();
          String str1 = paramDataMessage.readString();
          paramDataMessage.skipBytes(m - 2 * (str1.length() + 1));
          paramList.add(str1);
        }
        return localResult;
      }
      catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
      return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
    }
    return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
  }
  
  /**
   * Forwards with a null payload object.
   */
  public OperationResult requestServerList(Scorer paramDestination, HexId paramFolderId, String paramString)
  {
    return requestServerList(paramDestination, paramFolderId, paramString, null);
  }
  
  /**
   * Only the string goes into the buffer. The folder id does not; when non-null, its low part is
   * set on the event as extra info after the opcode bytes, and a null folder id sends the event
   * without that call.
   */
  public OperationResult requestServerList(Scorer paramDestination, HexId paramFolderId, String paramString, Object paramObject)
  {
    CommandBuffer localParams = new CommandBuffer(); ImaEvent localDataMessage = null;
    localParams.writeString(paramString);
    localDataMessage = createMessageWithHandle((short)287, paramDestination, localParams);
    localDataMessage.setTimeout(600);
    localDataMessage.setPayload(paramObject);
    localDataMessage.setOpcodeBytes((byte)1, (byte)0);
    if (paramFolderId != null) {
      localDataMessage.setExtraInfo(paramFolderId.getLow());
    }
    return new OperationResult(sendMessage(localDataMessage));
  }
  
  /**
   * Decodes two sections of different kinds. The first holds ints, added to paramList1 as Integer
   * objects, and the second holds strings, added to paramList2. A caller that expects strings in
   * paramList1 gets Integer elements.
   */
  public OperationResult ServerList_R(ImaEvent paramDataMessage, List paramList1, List paramList2)
  {
    Object localObject = null;OperationResult localResult = null;
    if ((paramDataMessage != null) && (paramList1 != null) && (paramList2 != null))
    {
      if (paramDataMessage.getStatus() == 2) {
        return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
      }
      if (paramDataMessage.getStatus() == 1) {
        return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
      }
      try
      {
        byte i = paramDataMessage.readByte();
        localResult = paramDataMessage.readBfValue();
        if (localResult.isFailure()) {
          return localResult;
        }
        if (i < 1) {
          return localResult;
        }
        int j = paramDataMessage.readInt();
        paramList1.clear();
        for (int k = 0; k < j; k++)
        {
          // An int entry also starts with its length m. Four bytes are read as the value and m - 4
          // are skipped. Example: m = 4 skips nothing, while m = 12 skips 8 bytes of trailing
          // data.
          int m = paramDataMessage.readInt();
          Integer localInteger = new Integer(paramDataMessage.readInt());
          paramDataMessage.skipBytes(m - 4);
          paramList1.add(localInteger);
        }
        // The string section follows the int section and uses the 2*(length+1) rule for the bytes
        // it counts per string.
        j = paramDataMessage.readInt();
        paramList2.clear();
        for (int k = 0; k < j; k++)
        {
          int m = paramDataMessage.readInt();
          String str1 = paramDataMessage.readString();
          paramDataMessage.skipBytes(m - 2 * (str1.length() + 1));
          paramList2.add(str1);
        }
        return localResult;
      }
      catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
      return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
    }
    return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
  }
  
  /**
   * Forwards with a null payload object.
   */
  public OperationResult requestProcessList(Scorer paramDestination, HexId paramFolderId, boolean paramBoolean1, boolean paramBoolean2, String paramString)
  {
    return requestProcessList(paramDestination, paramFolderId, paramBoolean1, paramBoolean2, paramString, null);
  }
  
  /**
   * Two booleans then a string, under code 293. The folder id's low part is set as extra info only
   * when a folder id is given.
   */
  public OperationResult requestProcessList(Scorer paramDestination, HexId paramFolderId, boolean paramBoolean1, boolean paramBoolean2, String paramString, Object paramObject)
  {
    CommandBuffer localParams = new CommandBuffer(); ImaEvent localDataMessage = null;
    localParams.writeBoolean(paramBoolean1);
    localParams.writeBoolean(paramBoolean2);
    localParams.writeString(paramString);
    localDataMessage = createMessageWithHandle((short)293, paramDestination, localParams);
    localDataMessage.setTimeout(600);
    localDataMessage.setPayload(paramObject);
    localDataMessage.setOpcodeBytes((byte)1, (byte)0);
    if (paramFolderId != null) {
      localDataMessage.setExtraInfo(paramFolderId.getLow());
    }
    return new OperationResult(sendMessage(localDataMessage));
  }
  
  /**
   * Reads one counted section of strings into paramList, with the same null, status, leading-byte
   * and overrun handling as the other list decoders.
   */
  public OperationResult ProcessList_R(ImaEvent paramDataMessage, List paramList)
  {
    Object localObject = null;OperationResult localResult = null;
    if ((paramDataMessage != null) && (paramList != null))
    {
      if (paramDataMessage.getStatus() == 2) {
        return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
      }
      if (paramDataMessage.getStatus() == 1) {
        return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
      }
      try
      {
        byte i = paramDataMessage.readByte();
        localResult = paramDataMessage.readBfValue();
        if (localResult.isFailure()) {
          return localResult;
        }
        if (i < 1) {
          return localResult;
        }
        int j = paramDataMessage.readInt();
        paramList.clear();
        for (int k = 0; k < j; k++)
        {
          int m = paramDataMessage.readInt();
          String str1 = paramDataMessage.readString();
          paramDataMessage.skipBytes(m - 2 * (str1.length() + 1));
          paramList.add(str1);
        }
        return localResult;
      }
      catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
      return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
    }
    return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
  }
  
  /**
   * Forwards with a null payload object.
   */
  public OperationResult requestProcessSummaryLists(Scorer paramDestination, HexId paramFolderId, boolean paramBoolean1, boolean paramBoolean2, String paramString)
  {
    return requestProcessSummaryLists(paramDestination, paramFolderId, paramBoolean1, paramBoolean2, paramString, null);
  }
  
  /**
   * Takes the same arguments and buffer layout as requestProcessList but sends under code 289. Its
   * reply is decoded by ProcessSummaryLists_R.
   */
  public OperationResult requestProcessSummaryLists(Scorer paramDestination, HexId paramFolderId, boolean paramBoolean1, boolean paramBoolean2, String paramString, Object paramObject)
  {
    CommandBuffer localParams = new CommandBuffer(); ImaEvent localDataMessage = null;
    localParams.writeBoolean(paramBoolean1);
    localParams.writeBoolean(paramBoolean2);
    localParams.writeString(paramString);
    localDataMessage = createMessageWithHandle((short)289, paramDestination, localParams);
    localDataMessage.setTimeout(600);
    localDataMessage.setPayload(paramObject);
    localDataMessage.setOpcodeBytes((byte)1, (byte)0);
    if (paramFolderId != null) {
      localDataMessage.setExtraInfo(paramFolderId.getLow());
    }
    return new OperationResult(sendMessage(localDataMessage));
  }
  
  /**
   * Reads five sections of alternating kinds: ints, strings, ints, strings, strings, into lists
   * one to five in that order. All five lists must be non-null. An overrun in section n leaves the
   * lists before n refilled, list n partly filled and the later lists untouched.
   */
  public OperationResult ProcessSummaryLists_R(ImaEvent paramDataMessage, List paramList1, List paramList2, List paramList3, List paramList4, List paramList5)
  {
    Object localObject = null;OperationResult localResult = null;
    if ((paramDataMessage != null) && (paramList1 != null) && (paramList2 != null) && (paramList3 != null) && (paramList4 != null) && (paramList5 != null))
    {
      if (paramDataMessage.getStatus() == 2) {
        return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
      }
      if (paramDataMessage.getStatus() == 1) {
        return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
      }
      try
      {
        byte i = paramDataMessage.readByte();
        localResult = paramDataMessage.readBfValue();
        if (localResult.isFailure()) {
          return localResult;
        }
        if (i < 1) {
          return localResult;
        }
        int j = paramDataMessage.readInt();
        paramList1.clear();
        for (int k = 0; k < j; k++)
        {
          int m = paramDataMessage.readInt();
          // Each int is boxed and added. The entry's length m decides how many trailing bytes are
          // skipped: m - 4.
          Integer localInteger = new Integer(paramDataMessage.readInt());
          paramDataMessage.skipBytes(m - 4);
          paramList1.add(localInteger);
        }
        j = paramDataMessage.readInt();
        paramList2.clear();
        for (int k = 0; k < j; k++)
        {
          int m = paramDataMessage.readInt();
          String str1 = paramDataMessage.readString();
          paramDataMessage.skipBytes(m - 2 * (str1.length() + 1));
          paramList2.add(str1);
        }
        // The third section holds ints again and uses the same m - 4 skip as the first.
        j = paramDataMessage.readInt();
        paramList3.clear();
        for (int k = 0; k < j; k++)
        {
          int m = paramDataMessage.readInt();
          Integer localInteger = new Integer(paramDataMessage.readInt());
          paramDataMessage.skipBytes(m - 4);
          paramList3.add(localInteger);
        }
        j = paramDataMessage.readInt();
        paramList4.clear();
        for (int k = 0; k < j; k++)
        {
          int m = paramDataMessage.readInt();
          String str1 = paramDataMessage.readString();
          paramDataMessage.skipBytes(m - 2 * (str1.length() + 1));
          paramList4.add(str1);
        }
        // The last section holds strings; after it, the read position sits past all five sections.
        j = paramDataMessage.readInt();
        paramList5.clear();
        for (int k = 0; k < j; k++)
        {
          int m = paramDataMessage.readInt();
          String str1 = paramDataMessage.readString();
          paramDataMessage.skipBytes(m - 2 * (str1.length() + 1));
          paramList5.add(str1);
        }
        return localResult;
      }
      catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
      return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
    }
    return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
  }
  
  /**
   * Forwards with a null payload object.
   */
  public OperationResult requestProcessSummaryReport(Scorer paramDestination, HexId paramFolderId, String paramString1, short paramShort1, int paramInt1, int paramInt2, String paramString2, int paramInt3, long paramLong1, long paramLong2, String paramString3, String paramString4, short paramShort2)
  {
    return requestProcessSummaryReport(paramDestination, paramFolderId, paramString1, paramShort1, paramInt1, paramInt2, paramString2, paramInt3, paramLong1, paramLong2, paramString3, paramString4, paramShort2, null);
  }
  
  /**
   * Eleven fields in order: string, short, int, int, string, int, long, long, string, string,
   * short. The pre-check and user summary requests write the same sequence, and the V2 variants
   * append one more long.
   */
  public OperationResult requestProcessSummaryReport(Scorer paramDestination, HexId paramFolderId, String paramString1, short paramShort1, int paramInt1, int paramInt2, String paramString2, int paramInt3, long paramLong1, long paramLong2, String paramString3, String paramString4, short paramShort2, Object paramObject)
  {
    CommandBuffer localParams = new CommandBuffer(); ImaEvent localDataMessage = null;
    localParams.writeString(paramString1);
    localParams.writeShort(paramShort1);
    localParams.writeInt(paramInt1);
    localParams.writeInt(paramInt2);
    localParams.writeString(paramString2);
    localParams.writeInt(paramInt3);
    localParams.writeLong(paramLong1);
    localParams.writeLong(paramLong2);
    localParams.writeString(paramString3);
    localParams.writeString(paramString4);
    localParams.writeShort(paramShort2);
    // Code 288, with the list timeout of 600 but first opcode byte 2, like the other report
    // requests.
    localDataMessage = createMessageWithHandle((short)288, paramDestination, localParams);
    localDataMessage.setTimeout(600);
    localDataMessage.setPayload(paramObject);
    localDataMessage.setOpcodeBytes((byte)2, (byte)0);
    if (paramFolderId != null) {
      localDataMessage.setExtraInfo(paramFolderId.getLow());
    }
    return new OperationResult(sendMessage(localDataMessage));
  }
  
  /**
   * Decodes the data holder and then the folder id. Status, leading-byte and overrun handling
   * match the other report decoders.
   */
  public OperationResult ProcessSummaryReport_R(ImaEvent paramDataMessage, DataValue paramData, HexId paramFolderId)
  {
    Object localObject = null;OperationResult localResult = null;
    if ((paramDataMessage != null) && (paramData != null) && (paramFolderId != null))
    {
      if (paramDataMessage.getStatus() == 2) {
        return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
      }
      if (paramDataMessage.getStatus() == 1) {
        return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
      }
      try
      {
        byte i = paramDataMessage.readByte();
        localResult = paramDataMessage.readBfValue();
        if (localResult.isFailure()) {
          return localResult;
        }
        if (i < 1) {
          return localResult;
        }
        paramData.readFrom(paramDataMessage);
        paramFolderId.readFrom(paramDataMessage);
        return localResult;
      }
      catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
      return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
    }
    return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
  }
  
  /**
   * Forwards with a null payload object.
   */
  public OperationResult requestProcessSummaryReportV2(Scorer paramDestination, HexId paramFolderId, String paramString1, short paramShort1, int paramInt1, int paramInt2, String paramString2, int paramInt3, long paramLong1, long paramLong2, String paramString3, String paramString4, short paramShort2, long paramLong3)
  {
    return requestProcessSummaryReportV2(paramDestination, paramFolderId, paramString1, paramShort1, paramInt1, paramInt2, paramString2, paramInt3, paramLong1, paramLong2, paramString3, paramString4, paramShort2, paramLong3, null);
  }
  
  /**
   * Writes the eleven fields of requestProcessSummaryReport plus a trailing long, under code 304.
   * Its timeout of 172800 is the longest in the class, shared with the other V2 summary requests
   * for systems and users.
   */
  public OperationResult requestProcessSummaryReportV2(Scorer paramDestination, HexId paramFolderId, String paramString1, short paramShort1, int paramInt1, int paramInt2, String paramString2, int paramInt3, long paramLong1, long paramLong2, String paramString3, String paramString4, short paramShort2, long paramLong3, Object paramObject)
  {
    CommandBuffer localParams = new CommandBuffer(); ImaEvent localDataMessage = null;
    localParams.writeString(paramString1);
    localParams.writeShort(paramShort1);
    localParams.writeInt(paramInt1);
    localParams.writeInt(paramInt2);
    localParams.writeString(paramString2);
    localParams.writeInt(paramInt3);
    localParams.writeLong(paramLong1);
    localParams.writeLong(paramLong2);
    localParams.writeString(paramString3);
    localParams.writeString(paramString4);
    localParams.writeShort(paramShort2);
    localParams.writeLong(paramLong3);
    localDataMessage = createMessageWithHandle((short)304, paramDestination, localParams);
    localDataMessage.setTimeout(172800);
    localDataMessage.setPayload(paramObject);
    localDataMessage.setOpcodeBytes((byte)2, (byte)0);
    if (paramFolderId != null) {
      localDataMessage.setExtraInfo(paramFolderId.getLow());
    }
    return new OperationResult(sendMessage(localDataMessage));
  }
  
  /**
   * Decodes exactly like ProcessSummaryReport_R, so the V2 reply is read with the same layout. The
   * V2 request differs only in what it sends.
   */
  public OperationResult ProcessSummaryReport_v2_R(ImaEvent paramDataMessage, DataValue paramData, HexId paramFolderId)
  {
    Object localObject = null;OperationResult localResult = null;
    if ((paramDataMessage != null) && (paramData != null) && (paramFolderId != null))
    {
      if (paramDataMessage.getStatus() == 2) {
        return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
      }
      if (paramDataMessage.getStatus() == 1) {
        return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
      }
      try
      {
        byte i = paramDataMessage.readByte();
        localResult = paramDataMessage.readBfValue();
        if (localResult.isFailure()) {
          return localResult;
        }
        if (i < 1) {
          return localResult;
        }
        paramData.readFrom(paramDataMessage);
        paramFolderId.readFrom(paramDataMessage);
        return localResult;
      }
      catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
      return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
    }
    return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
  }
  
  /**
   * Forwards with a null payload object.
   */
  public OperationResult requestSystemSummaryReport(Scorer paramDestination, HexId paramFolderId, int paramInt, long paramLong, String paramString1, String paramString2, short paramShort)
  {
    return requestSystemSummaryReport(paramDestination, paramFolderId, paramInt, paramLong, paramString1, paramString2, paramShort, null);
  }
  
  /**
   * Fields in order: int, long, two strings, short, under code 290. The folder id's low part
   * becomes extra info when present.
   */
  public OperationResult requestSystemSummaryReport(Scorer paramDestination, HexId paramFolderId, int paramInt, long paramLong, String paramString1, String paramString2, short paramShort, Object paramObject)
  {
    CommandBuffer localParams = new CommandBuffer(); ImaEvent localDataMessage = null;
    localParams.writeInt(paramInt);
    localParams.writeLong(paramLong);
    localParams.writeString(paramString1);
    localParams.writeString(paramString2);
    localParams.writeShort(paramShort);
    localDataMessage = createMessageWithHandle((short)290, paramDestination, localParams);
    localDataMessage.setTimeout(600);
    localDataMessage.setPayload(paramObject);
    localDataMessage.setOpcodeBytes((byte)2, (byte)0);
    if (paramFolderId != null) {
      localDataMessage.setExtraInfo(paramFolderId.getLow());
    }
    return new OperationResult(sendMessage(localDataMessage));
  }
  
  /**
   * Reads the data holder and then the folder id. Holders stay untouched on TIMEOUT,
   * UNKNOWN_FAILURE, a failed result or a leading byte below 1.
   */
  public OperationResult SystemSummaryReport_R(ImaEvent paramDataMessage, DataValue paramData, HexId paramFolderId)
  {
    Object localObject = null;OperationResult localResult = null;
    if ((paramDataMessage != null) && (paramData != null) && (paramFolderId != null))
    {
      if (paramDataMessage.getStatus() == 2) {
        return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
      }
      if (paramDataMessage.getStatus() == 1) {
        return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
      }
      try
      {
        byte i = paramDataMessage.readByte();
        localResult = paramDataMessage.readBfValue();
        if (localResult.isFailure()) {
          return localResult;
        }
        if (i < 1) {
          return localResult;
        }
        paramData.readFrom(paramDataMessage);
        paramFolderId.readFrom(paramDataMessage);
        return localResult;
      }
      catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
      return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
    }
    return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
  }
  
  /**
   * Forwards with a null payload object.
   */
  public OperationResult requestSystemSummaryReportV2(Scorer paramDestination, HexId paramFolderId, int paramInt, long paramLong1, String paramString1, String paramString2, short paramShort, long paramLong2)
  {
    return requestSystemSummaryReportV2(paramDestination, paramFolderId, paramInt, paramLong1, paramString1, paramString2, paramShort, paramLong2, null);
  }
  
  /**
   * The same five fields as requestSystemSummaryReport plus a trailing long, under code 306 with
   * the long timeout of 172800.
   */
  public OperationResult requestSystemSummaryReportV2(Scorer paramDestination, HexId paramFolderId, int paramInt, long paramLong1, String paramString1, String paramString2, short paramShort, long paramLong2, Object paramObject)
  {
    CommandBuffer localParams = new CommandBuffer(); ImaEvent localDataMessage = null;
    localParams.writeInt(paramInt);
    localParams.writeLong(paramLong1);
    localParams.writeString(paramString1);
    localParams.writeString(paramString2);
    localParams.writeShort(paramShort);
    localParams.writeLong(paramLong2);
    localDataMessage = createMessageWithHandle((short)306, paramDestination, localParams);
    localDataMessage.setTimeout(172800);
    localDataMessage.setPayload(paramObject);
    localDataMessage.setOpcodeBytes((byte)2, (byte)0);
    if (paramFolderId != null) {
      localDataMessage.setExtraInfo(paramFolderId.getLow());
    }
    return new OperationResult(sendMessage(localDataMessage));
  }
  
  /**
   * Decodes the V2 system summary reply with the same two-holder layout as SystemSummaryReport_R.
   */
  public OperationResult SystemSummaryReport_v2_R(ImaEvent paramDataMessage, DataValue paramData, HexId paramFolderId)
  {
    Object localObject = null;OperationResult localResult = null;
    if ((paramDataMessage != null) && (paramData != null) && (paramFolderId != null))
    {
      if (paramDataMessage.getStatus() == 2) {
        return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
      }
      if (paramDataMessage.getStatus() == 1) {
        return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
      }
      try
      {
        byte i = paramDataMessage.readByte();
        localResult = paramDataMessage.readBfValue();
        if (localResult.isFailure()) {
          return localResult;
        }
        if (i < 1) {
          return localResult;
        }
        paramData.readFrom(paramDataMessage);
        paramFolderId.readFrom(paramDataMessage);
        return localResult;
      }
      catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
      return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
    }
    return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
  }
  
  /**
   * Forwards with a null payload object.
   */
  public OperationResult requestUserSummaryLists(Scorer paramDestination, HexId paramFolderId, String paramString)
  {
    return requestUserSummaryLists(paramDestination, paramFolderId, paramString, null);
  }
  
  /**
   * Only a string goes in the body, under code 291. Extra info is taken from the folder id when
   * given.
   */
  public OperationResult requestUserSummaryLists(Scorer paramDestination, HexId paramFolderId, String paramString, Object paramObject)
  {
    CommandBuffer localParams = new CommandBuffer(); ImaEvent localDataMessage = null;
    localParams.writeString(paramString);
    localDataMessage = createMessageWithHandle((short)291, paramDestination, localParams);
    localDataMessage.setTimeout(600);
    localDataMessage.setPayload(paramObject);
    localDataMessage.setOpcodeBytes((byte)1, (byte)0);
    if (paramFolderId != null) {
      localDataMessage.setExtraInfo(paramFolderId.getLow());
    }
    return new OperationResult(sendMessage(localDataMessage));
  }
  
  /**
   * Reads the same five-section layout as ProcessSummaryLists_R: ints, strings, ints, strings,
   * strings. All five lists must be non-null before anything is read.
   */
  public OperationResult UserSummaryLists_R(ImaEvent paramDataMessage, List paramList1, List paramList2, List paramList3, List paramList4, List paramList5)
  {
    Object localObject = null;OperationResult localResult = null;
    if ((paramDataMessage != null) && (paramList1 != null) && (paramList2 != null) && (paramList3 != null) && (paramList4 != null) && (paramList5 != null))
    {
      if (paramDataMessage.getStatus() == 2) {
        return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
      }
      if (paramDataMessage.getStatus() == 1) {
        return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
      }
      try
      {
        byte i = paramDataMessage.readByte();
        localResult = paramDataMessage.readBfValue();
        if (localResult.isFailure()) {
          return localResult;
        }
        if (i < 1) {
          return localResult;
        }
        int j = paramDataMessage.readInt();
        paramList1.clear();
        for (int k = 0; k < j; k++)
        {
          int m = paramDataMessage.readInt();
          // The value comes from the first four bytes of the entry; the skip below uses the
          // entry's own length m.
          Integer localInteger = new Integer(paramDataMessage.readInt());
          paramDataMessage.skipBytes(m - 4);
          paramList1.add(localInteger);
        }
        j = paramDataMessage.readInt();
        paramList2.clear();
        for (int k = 0; k < j; k++)
        {
          int m = paramDataMessage.readInt();
          String str1 = paramDataMessage.readString();
          paramDataMessage.skipBytes(m - 2 * (str1.length() + 1));
          paramList2.add(str1);
        }
        j = paramDataMessage.readInt();
        paramList3.clear();
        for (int k = 0; k < j; k++)
        {
          int m = paramDataMessage.readInt();
          Integer localInteger = new Integer(paramDataMessage.readInt());
          paramDataMessage.skipBytes(m - 4);
          paramList3.add(localInteger);
        }
        j = paramDataMessage.readInt();
        paramList4.clear();
        for (int k = 0; k < j; k++)
        {
          int m = paramDataMessage.readInt();
          String str1 = paramDataMessage.readString();
          paramDataMessage.skipBytes(m - 2 * (str1.length() + 1));
          paramList4.add(str1);
        }
        j = paramDataMessage.readInt();
        paramList5.clear();
        for (int k = 0; k < j; k++)
        {
          int m = paramDataMessage.readInt();
          String str1 = paramDataMessage.readString();
          paramDataMessage.skipBytes(m - 2 * (str1.length() + 1));
          paramList5.add(str1);
        }
        return localResult;
      }
      catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
      return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
    }
    return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
  }
  
  /**
   * Forwards with a null payload object.
   */
  public OperationResult requestPreCheckUserSummaryReport(Scorer paramDestination, HexId paramFolderId, String paramString1, short paramShort1, int paramInt1, int paramInt2, String paramString2, int paramInt3, long paramLong1, long paramLong2, String paramString3, String paramString4, short paramShort2)
  {
    return requestPreCheckUserSummaryReport(paramDestination, paramFolderId, paramString1, paramShort1, paramInt1, paramInt2, paramString2, paramInt3, paramLong1, paramLong2, paramString3, paramString4, paramShort2, null);
  }
  
  /**
   * Writes the eleven-field summary layout under code 297 with a timeout of 60. That sits between
   * the state queries' 10 and the lists' 600.
   */
  public OperationResult requestPreCheckUserSummaryReport(Scorer paramDestination, HexId paramFolderId, String paramString1, short paramShort1, int paramInt1, int paramInt2, String paramString2, int paramInt3, long paramLong1, long paramLong2, String paramString3, String paramString4, short paramShort2, Object paramObject)
  {
    CommandBuffer localParams = new CommandBuffer(); ImaEvent localDataMessage = null;
    localParams.writeString(paramString1);
    localParams.writeShort(paramShort1);
    localParams.writeInt(paramInt1);
    localParams.writeInt(paramInt2);
    localParams.writeString(paramString2);
    localParams.writeInt(paramInt3);
    localParams.writeLong(paramLong1);
    localParams.writeLong(paramLong2);
    localParams.writeString(paramString3);
    localParams.writeString(paramString4);
    localParams.writeShort(paramShort2);
    localDataMessage = createMessageWithHandle((short)297, paramDestination, localParams);
    localDataMessage.setTimeout(60);
    localDataMessage.setPayload(paramObject);
    localDataMessage.setOpcodeBytes((byte)2, (byte)0);
    if (paramFolderId != null) {
      localDataMessage.setExtraInfo(paramFolderId.getLow());
    }
    return new OperationResult(sendMessage(localDataMessage));
  }
  
  /**
   * Decodes the pre-check reply for its result only. No holder is filled, so a success here
   * carries no report data, and the caller has to send the report request separately.
   */
  public OperationResult PreCheckUserSummaryReport_R(ImaEvent paramDataMessage)
  {
    Object localObject = null;OperationResult localResult = null;
    if (paramDataMessage == null) {
      return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
    }
    if (paramDataMessage.getStatus() == 2) {
      return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
    }
    if (paramDataMessage.getStatus() == 1) {
      return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
    }
    try
    {
      paramDataMessage.readByte();
      localResult = paramDataMessage.readBfValue();
      if (localResult.isFailure()) {
        return localResult;
      }
      return localResult;
    }
    catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
    return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
  }
  
  /**
   * Forwards with a null payload object.
   */
  public OperationResult requestPreCheckUserSummaryReportV2(Scorer paramDestination, HexId paramFolderId, String paramString1, short paramShort1, int paramInt1, int paramInt2, String paramString2, int paramInt3, long paramLong1, long paramLong2, String paramString3, String paramString4, short paramShort2, long paramLong3)
  {
    return requestPreCheckUserSummaryReportV2(paramDestination, paramFolderId, paramString1, paramShort1, paramInt1, paramInt2, paramString2, paramInt3, paramLong1, paramLong2, paramString3, paramString4, paramShort2, paramLong3, null);
  }
  
  /**
   * The eleven summary fields plus a trailing long, under code 308. Its timeout is 1800, not the
   * 172800 used by the V2 report requests.
   */
  public OperationResult requestPreCheckUserSummaryReportV2(Scorer paramDestination, HexId paramFolderId, String paramString1, short paramShort1, int paramInt1, int paramInt2, String paramString2, int paramInt3, long paramLong1, long paramLong2, String paramString3, String paramString4, short paramShort2, long paramLong3, Object paramObject)
  {
    CommandBuffer localParams = new CommandBuffer(); ImaEvent localDataMessage = null;
    localParams.writeString(paramString1);
    localParams.writeShort(paramShort1);
    localParams.writeInt(paramInt1);
    localParams.writeInt(paramInt2);
    localParams.writeString(paramString2);
    localParams.writeInt(paramInt3);
    localParams.writeLong(paramLong1);
    localParams.writeLong(paramLong2);
    localParams.writeString(paramString3);
    localParams.writeString(paramString4);
    localParams.writeShort(paramShort2);
    localParams.writeLong(paramLong3);
    localDataMessage = createMessageWithHandle((short)308, paramDestination, localParams);
    localDataMessage.setTimeout(1800);
    localDataMessage.setPayload(paramObject);
    localDataMessage.setOpcodeBytes((byte)2, (byte)0);
    if (paramFolderId != null) {
      localDataMessage.setExtraInfo(paramFolderId.getLow());
    }
    return new OperationResult(sendMessage(localDataMessage));
  }
  
  /**
   * Like PreCheckUserSummaryReport_R, it skips the leading byte and returns only the result value.
   */
  public OperationResult PreCheckUserSummaryReport_v2_R(ImaEvent paramDataMessage)
  {
    Object localObject = null;OperationResult localResult = null;
    if (paramDataMessage == null) {
      return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
    }
    if (paramDataMessage.getStatus() == 2) {
      return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
    }
    if (paramDataMessage.getStatus() == 1) {
      return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
    }
    try
    {
      paramDataMessage.readByte();
      localResult = paramDataMessage.readBfValue();
      if (localResult.isFailure()) {
        return localResult;
      }
      return localResult;
    }
    catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
    return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
  }
  
  /**
   * Forwards with a null payload object.
   */
  public OperationResult requestUserSummaryReport(Scorer paramDestination, HexId paramFolderId, String paramString1, short paramShort1, int paramInt1, int paramInt2, String paramString2, int paramInt3, long paramLong1, long paramLong2, String paramString3, String paramString4, short paramShort2)
  {
    return requestUserSummaryReport(paramDestination, paramFolderId, paramString1, paramShort1, paramInt1, paramInt2, paramString2, paramInt3, paramLong1, paramLong2, paramString3, paramString4, paramShort2, null);
  }
  
  /**
   * The eleven-field summary layout under code 292, with a timeout of 600 and first opcode byte 2.
   */
  public OperationResult requestUserSummaryReport(Scorer paramDestination, HexId paramFolderId, String paramString1, short paramShort1, int paramInt1, int paramInt2, String paramString2, int paramInt3, long paramLong1, long paramLong2, String paramString3, String paramString4, short paramShort2, Object paramObject)
  {
    CommandBuffer localParams = new CommandBuffer(); ImaEvent localDataMessage = null;
    localParams.writeString(paramString1);
    localParams.writeShort(paramShort1);
    localParams.writeInt(paramInt1);
    localParams.writeInt(paramInt2);
    localParams.writeString(paramString2);
    localParams.writeInt(paramInt3);
    localParams.writeLong(paramLong1);
    localParams.writeLong(paramLong2);
    localParams.writeString(paramString3);
    localParams.writeString(paramString4);
    localParams.writeShort(paramShort2);
    localDataMessage = createMessageWithHandle((short)292, paramDestination, localParams);
    localDataMessage.setTimeout(600);
    localDataMessage.setPayload(paramObject);
    localDataMessage.setOpcodeBytes((byte)2, (byte)0);
    if (paramFolderId != null) {
      localDataMessage.setExtraInfo(paramFolderId.getLow());
    }
    return new OperationResult(sendMessage(localDataMessage));
  }
  
  /**
   * Reads the data holder and then the folder id for the user summary reply, with the same order
   * and early returns as the other report decoders.
   */
  public OperationResult UserSummaryReport_R(ImaEvent paramDataMessage, DataValue paramData, HexId paramFolderId)
  {
    Object localObject = null;OperationResult localResult = null;
    if ((paramDataMessage != null) && (paramData != null) && (paramFolderId != null))
    {
      if (paramDataMessage.getStatus() == 2) {
        return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
      }
      if (paramDataMessage.getStatus() == 1) {
        return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
      }
      try
      {
        byte i = paramDataMessage.readByte();
        localResult = paramDataMessage.readBfValue();
        if (localResult.isFailure()) {
          return localResult;
        }
        if (i < 1) {
          return localResult;
        }
        paramData.readFrom(paramDataMessage);
        paramFolderId.readFrom(paramDataMessage);
        return localResult;
      }
      catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
      return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
    }
    return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
  }
  
  /**
   * Forwards with a null payload object.
   */
  public OperationResult requestUserSummaryReportV2(Scorer paramDestination, HexId paramFolderId, String paramString1, short paramShort1, int paramInt1, int paramInt2, String paramString2, int paramInt3, long paramLong1, long paramLong2, String paramString3, String paramString4, short paramShort2, long paramLong3)
  {
    return requestUserSummaryReportV2(paramDestination, paramFolderId, paramString1, paramShort1, paramInt1, paramInt2, paramString2, paramInt3, paramLong1, paramLong2, paramString3, paramString4, paramShort2, paramLong3, null);
  }
  
  /**
   * The eleven summary fields plus a trailing long under code 305, with the timeout of 172800.
   */
  public OperationResult requestUserSummaryReportV2(Scorer paramDestination, HexId paramFolderId, String paramString1, short paramShort1, int paramInt1, int paramInt2, String paramString2, int paramInt3, long paramLong1, long paramLong2, String paramString3, String paramString4, short paramShort2, long paramLong3, Object paramObject)
  {
    CommandBuffer localParams = new CommandBuffer(); ImaEvent localDataMessage = null;
    localParams.writeString(paramString1);
    localParams.writeShort(paramShort1);
    localParams.writeInt(paramInt1);
    localParams.writeInt(paramInt2);
    localParams.writeString(paramString2);
    localParams.writeInt(paramInt3);
    localParams.writeLong(paramLong1);
    localParams.writeLong(paramLong2);
    localParams.writeString(paramString3);
    localParams.writeString(paramString4);
    localParams.writeShort(paramShort2);
    localParams.writeLong(paramLong3);
    localDataMessage = createMessageWithHandle((short)305, paramDestination, localParams);
    localDataMessage.setTimeout(172800);
    localDataMessage.setPayload(paramObject);
    localDataMessage.setOpcodeBytes((byte)2, (byte)0);
    if (paramFolderId != null) {
      localDataMessage.setExtraInfo(paramFolderId.getLow());
    }
    return new OperationResult(sendMessage(localDataMessage));
  }
  
  /**
   * Decodes the V2 user summary reply with the same two-holder layout as UserSummaryReport_R.
   */
  public OperationResult UserSummaryReport_v2_R(ImaEvent paramDataMessage, DataValue paramData, HexId paramFolderId)
  {
    Object localObject = null;OperationResult localResult = null;
    if ((paramDataMessage != null) && (paramData != null) && (paramFolderId != null))
    {
      if (paramDataMessage.getStatus() == 2) {
        return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
      }
      if (paramDataMessage.getStatus() == 1) {
        return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
      }
      try
      {
        byte i = paramDataMessage.readByte();
        localResult = paramDataMessage.readBfValue();
        if (localResult.isFailure()) {
          return localResult;
        }
        if (i < 1) {
          return localResult;
        }
        paramData.readFrom(paramDataMessage);
        paramFolderId.readFrom(paramDataMessage);
        return localResult;
      }
      catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
      return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
    }
    return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
  }
  
  /**
   * Forwards with a null payload object.
   */
  public OperationResult requestSystemSnapshot(Scorer paramDestination, int paramInt, long paramLong, boolean paramBoolean, String paramString1, String paramString2, short paramShort)
  {
    return requestSystemSnapshot(paramDestination, paramInt, paramLong, paramBoolean, paramString1, paramString2, paramShort, null);
  }
  
  /**
   * Fields in order: int, long, boolean, two strings, short, under code 279. The method takes no
   * folder id, so no extra info is set on the event.
   */
  public OperationResult requestSystemSnapshot(Scorer paramDestination, int paramInt, long paramLong, boolean paramBoolean, String paramString1, String paramString2, short paramShort, Object paramObject)
  {
    CommandBuffer localParams = new CommandBuffer(); ImaEvent localDataMessage = null;
    localParams.writeInt(paramInt);
    localParams.writeLong(paramLong);
    localParams.writeBoolean(paramBoolean);
    localParams.writeString(paramString1);
    localParams.writeString(paramString2);
    localParams.writeShort(paramShort);
    localDataMessage = createMessageWithHandle((short)279, paramDestination, localParams);
    localDataMessage.setTimeout(600);
    localDataMessage.setPayload(paramObject);
    localDataMessage.setOpcodeBytes((byte)2, (byte)0);
    return new OperationResult(sendMessage(localDataMessage));
  }
  
  /**
   * Reads the snapshot into the data holder and then the folder id. The folder id arrives in the
   * reply even though the request did not send one.
   */
  public OperationResult SystemSnapshot_R(ImaEvent paramDataMessage, DataValue paramData, HexId paramFolderId)
  {
    Object localObject = null;OperationResult localResult = null;
    if ((paramDataMessage != null) && (paramData != null) && (paramFolderId != null))
    {
      if (paramDataMessage.getStatus() == 2) {
        return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
      }
      if (paramDataMessage.getStatus() == 1) {
        return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
      }
      try
      {
        byte i = paramDataMessage.readByte();
        localResult = paramDataMessage.readBfValue();
        if (localResult.isFailure()) {
          return localResult;
        }
        if (i < 1) {
          return localResult;
        }
        paramData.readFrom(paramDataMessage);
        paramFolderId.readFrom(paramDataMessage);
        return localResult;
      }
      catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
      return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
    }
    return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
  }
  
  /**
   * Forwards with a null payload object.
   */
  public OperationResult requestCurrentUserLists(Scorer paramDestination, int paramInt)
  {
    return requestCurrentUserLists(paramDestination, paramInt, null);
  }
  
  /**
   * Writes one int under code 261 with the list timeout of 600.
   */
  public OperationResult requestCurrentUserLists(Scorer paramDestination, int paramInt, Object paramObject)
  {
    CommandBuffer localParams = new CommandBuffer(); ImaEvent localDataMessage = null;
    localParams.writeInt(paramInt);
    localDataMessage = createMessageWithHandle((short)261, paramDestination, localParams);
    localDataMessage.setTimeout(600);
    localDataMessage.setPayload(paramObject);
    localDataMessage.setOpcodeBytes((byte)1, (byte)0);
    return new OperationResult(sendMessage(localDataMessage));
  }
  
  /**
   * Reads one string section into paramList. The list is cleared only once a successful result, a
   * leading byte of 1 or more and the count have all been read.
   */
  public OperationResult CurrentUserReportLists_R(ImaEvent paramDataMessage, List paramList)
  {
    Object localObject = null;OperationResult localResult = null;
    if ((paramDataMessage != null) && (paramList != null))
    {
      if (paramDataMessage.getStatus() == 2) {
        return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
      }
      if (paramDataMessage.getStatus() == 1) {
        return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
      }
      try
      {
        byte i = paramDataMessage.readByte();
        localResult = paramDataMessage.readBfValue();
        if (localResult.isFailure()) {
          return localResult;
        }
        if (i < 1) {
          return localResult;
        }
        int j = paramDataMessage.readInt();
        paramList.clear();
        for (int k = 0; k < j; k++)
        {
          int m = paramDataMessage.readInt();
          String str1 = paramDataMessage.readString();
          paramDataMessage.skipBytes(m - 2 * (str1.length() + 1));
          paramList.add(str1);
        }
        return localResult;
      }
      catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
      return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
    }
    return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
  }
  
  /**
   * Forwards with a null payload object.
   */
  public OperationResult requestCurrentUserReport(Scorer paramDestination, int paramInt, String paramString1, String paramString2, String paramString3, short paramShort)
  {
    return requestCurrentUserReport(paramDestination, paramInt, paramString1, paramString2, paramString3, paramShort, null);
  }
  
  /**
   * Fields in order: int, three strings, short, under code 269, with a timeout of 1800 and first
   * opcode byte 2.
   */
  public OperationResult requestCurrentUserReport(Scorer paramDestination, int paramInt, String paramString1, String paramString2, String paramString3, short paramShort, Object paramObject)
  {
    CommandBuffer localParams = new CommandBuffer(); ImaEvent localDataMessage = null;
    localParams.writeInt(paramInt);
    localParams.writeString(paramString1);
    localParams.writeString(paramString2);
    localParams.writeString(paramString3);
    localParams.writeShort(paramShort);
    localDataMessage = createMessageWithHandle((short)269, paramDestination, localParams);
    localDataMessage.setTimeout(1800);
    localDataMessage.setPayload(paramObject);
    localDataMessage.setOpcodeBytes((byte)2, (byte)0);
    return new OperationResult(sendMessage(localDataMessage));
  }
  
  /**
   * Reads the data holder and then the folder id; both must be non-null before the status is
   * checked.
   */
  public OperationResult CurrentUserReport_R(ImaEvent paramDataMessage, DataValue paramData, HexId paramFolderId)
  {
    Object localObject = null;OperationResult localResult = null;
    if ((paramDataMessage != null) && (paramData != null) && (paramFolderId != null))
    {
      if (paramDataMessage.getStatus() == 2) {
        return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
      }
      if (paramDataMessage.getStatus() == 1) {
        return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
      }
      try
      {
        byte i = paramDataMessage.readByte();
        localResult = paramDataMessage.readBfValue();
        if (localResult.isFailure()) {
          return localResult;
        }
        if (i < 1) {
          return localResult;
        }
        paramData.readFrom(paramDataMessage);
        paramFolderId.readFrom(paramDataMessage);
        return localResult;
      }
      catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
      return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
    }
    return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
  }
  
  /**
   * Forwards with a null payload object.
   */
  public OperationResult requestUserReportState(Scorer paramDestination)
  {
    return requestUserReportState(paramDestination, null);
  }
  
  /**
   * A query with an empty body under code 265, with a timeout of 10.
   */
  public OperationResult requestUserReportState(Scorer paramDestination, Object paramObject)
  {
    ImaEvent localDataMessage = createMessageWithHandle((short)265, paramDestination, new CommandBuffer());
    localDataMessage.setTimeout(10);
    localDataMessage.setPayload(paramObject);
    localDataMessage.setOpcodeBytes((byte)1, (byte)0);
    return new OperationResult(sendMessage(localDataMessage));
  }
  
  /**
   * Decodes one DataValue value.
   */
  public OperationResult GetUserReportState_R(ImaEvent paramDataMessage, DataValue paramData)
  {
    Object localObject = null;OperationResult localResult = null;
    if ((paramDataMessage != null) && (paramData != null))
    {
      if (paramDataMessage.getStatus() == 2) {
        return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
      }
      if (paramDataMessage.getStatus() == 1) {
        return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
      }
      try
      {
        byte i = paramDataMessage.readByte();
        localResult = paramDataMessage.readBfValue();
        if (localResult.isFailure()) {
          return localResult;
        }
        // On this path paramData keeps what it held before, so a reused holder may still show an
        // earlier state.
        if (i < 1) {
          return localResult;
        }
        paramData.readFrom(paramDataMessage);
        return localResult;
      }
      catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
      return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
    }
    return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
  }
  
  /**
   * Forwards with a null payload object.
   */
  public OperationResult setUserReportState(Scorer paramDestination, int paramInt)
  {
    return setUserReportState(paramDestination, paramInt, null);
  }
  
  /**
   * Sends the state as a single int under code 266.
   */
  public OperationResult setUserReportState(Scorer paramDestination, int paramInt, Object paramObject)
  {
    CommandBuffer localParams = new CommandBuffer(); ImaEvent localDataMessage = null;
    localParams.writeInt(paramInt);
    localDataMessage = createMessageWithHandle((short)266, paramDestination, localParams);
    localDataMessage.setTimeout(10);
    localDataMessage.setPayload(paramObject);
    localDataMessage.setOpcodeBytes((byte)1, (byte)0);
    return new OperationResult(sendMessage(localDataMessage));
  }
  
  /**
   * Skips the leading byte and returns the result value. A null event gives POINTER_IS_NULL before
   * any status check.
   */
  public OperationResult SetUserReportState_R(ImaEvent paramDataMessage)
  {
    Object localObject = null;OperationResult localResult = null;
    if (paramDataMessage == null) {
      return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
    }
    if (paramDataMessage.getStatus() == 2) {
      return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
    }
    if (paramDataMessage.getStatus() == 1) {
      return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
    }
    try
    {
      paramDataMessage.readByte();
      localResult = paramDataMessage.readBfValue();
      if (localResult.isFailure()) {
        return localResult;
      }
      return localResult;
    }
    catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
    return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
  }
  
  /**
   * Forwards with a null payload object; the cast only types the null argument.
   */
  public OperationResult requestLocalDbTimeSpan(Scorer paramDestination, HexId paramFolderId)
  {
    return requestLocalDbTimeSpan(paramDestination, paramFolderId, (Object)null);
  }
  
  /**
   * An empty body under code 296 with a timeout of 10. It is the only request with an empty body
   * that also sets extra info from a folder id.
   */
  public OperationResult requestLocalDbTimeSpan(Scorer paramDestination, HexId paramFolderId, Object paramObject)
  {
    ImaEvent localDataMessage = createMessageWithHandle((short)296, paramDestination, new CommandBuffer());
    localDataMessage.setTimeout(10);
    localDataMessage.setPayload(paramObject);
    localDataMessage.setOpcodeBytes((byte)1, (byte)0);
    if (paramFolderId != null) {
      localDataMessage.setExtraInfo(paramFolderId.getLow());
    }
    return new OperationResult(sendMessage(localDataMessage));
  }
  
  /**
   * Reads two LongValue holders from the reply, first paramTime1 and then paramTime2, in that
   * fixed order. Both must be non-null.
   */
  public OperationResult LocalDBTimeSpan_R(ImaEvent paramDataMessage, LongValue paramTime1, LongValue paramTime2)
  {
    Object localObject = null;OperationResult localResult = null;
    if ((paramDataMessage != null) && (paramTime1 != null) && (paramTime2 != null))
    {
      if (paramDataMessage.getStatus() == 2) {
        return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
      }
      if (paramDataMessage.getStatus() == 1) {
        return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
      }
      try
      {
        byte i = paramDataMessage.readByte();
        localResult = paramDataMessage.readBfValue();
        if (localResult.isFailure()) {
          return localResult;
        }
        if (i < 1) {
          return localResult;
        }
        paramTime1.readFrom(paramDataMessage);
        // If this second read overruns, paramTime1 already holds its new value while the method
        // returns READEXCEPTION.
        paramTime2.readFrom(paramDataMessage);
        return localResult;
      }
      catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
      return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
    }
    return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
  }
}
