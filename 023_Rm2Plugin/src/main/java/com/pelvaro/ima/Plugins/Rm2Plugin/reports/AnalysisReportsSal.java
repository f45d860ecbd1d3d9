package com.pelvaro.ima.Plugins.Rm2Plugin.reports;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.FolderId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaData;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaTime;
import com.pelvaro.ima.Ext.Framework.DataTypes.ParameterBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataMessage;
import com.pelvaro.ima.Ext.Framework.comm.Destination;
import com.pelvaro.ima.Ext.Framework.core.PluginContext;
import com.pelvaro.ima.Ext.Framework.sal.SalBase;

import java.util.List;

/**
 * Builds request messages for the report service and decodes their replies. Each request method
 * only sends and returns the result of the send. The *_R methods decode a reply DataMessage into
 * holders the caller supplies.
 */
public final class AnalysisReportsSal
  extends SalBase
  implements ReportServiceApi
{
  /**
   * The state requests below pass the literal 10, not this constant, so changing this value
   * changes none of the timeouts in this class.
   */
  public static final int DEFAULT_TIMEOUT = 10;
  
  public AnalysisReportsSal(PluginContext paramContext)
  {
    // The constructor only forwards the context and a fixed short to SalBase. This class sets up
    // no state of its own.
    super(paramContext, (short)61);
  }
  
  public String toString()
  {
    // A constant label that does not depend on the context or on any destination.
    return "RMAnalysisReportsSAL";
  }
  
  public ImaResult requestHistoricProcessLists(Destination paramDestination, boolean paramBoolean1, boolean paramBoolean2)
  {
    // Overloads without a trailing Object pass null as the user data, and the message is built the
    // same way.
    return requestHistoricProcessLists(paramDestination, paramBoolean1, paramBoolean2, null);
  }
  
  /**
   * Sends two booleans. The order of the add calls sets the field order of the request, so
   * swapping them swaps their meaning for the receiver.
   */
  public ImaResult requestHistoricProcessLists(Destination paramDestination, boolean paramBoolean1, boolean paramBoolean2, Object paramObject)
  {
    ParameterBuffer localParams = new ParameterBuffer();
    localParams.add(paramBoolean1);
    localParams.add(paramBoolean2);
    DataMessage localDataMessage = createMessage((short)257, paramDestination, localParams);
    // List requests use 600 and state requests use 10, while report requests use 60, 1800 or
    // 172800. Keep each timeout with its message code when copying a call.
    localDataMessage.setTimeout(600);
    // Attached as given, null included.
    localDataMessage.setUserData(paramObject);
    // List and state requests pass 1 as the first flag. The report requests pass 2. Keep each flag
    // with its message code.
    localDataMessage.setFlags((byte)1, (byte)0);
    // This reflects only whether the send succeeded. Nothing from the reply is read here.
    return new ImaResult(channel.send(localDataMessage));
  }
  
  /**
   * Decodes three string lists, in order, into paramList1, paramList2 and paramList3. If any
   * argument is null, it returns POINTER_IS_NULL and reads nothing.
   */
  public ImaResult HistoricProcessReportLists_R(DataMessage paramDataMessage, List paramList1, List paramList2, List paramList3)
  {
    Object localObject = null;ImaResult localResult = null;
    if ((paramDataMessage != null) && (paramList1 != null) && (paramList2 != null) && (paramList3 != null))
    {
      // Status is checked before any read. 2 maps to timeout and 1 to unknown failure. Any other
      // value is decoded as a reply with a body.
      if (paramDataMessage.getStatus() == 2) {
        return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
      }
      if (paramDataMessage.getStatus() == 1) {
        return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
      }
      try
      {
        // This is a signed byte, so zero and all negative values mean the reply has a result but
        // no lists.
        byte i = paramDataMessage.readByte();
        // The result is read before the byte is tested, so a failed result is returned even when
        // the byte says data follows.
        localResult = paramDataMessage.readResult();
        if (localResult.failed()) {
          return localResult;
        }
        // On this return the lists are not cleared and keep whatever the caller put in them.
        if (i < 1) {
          return localResult;
        }
        // A count comes before the entries. If it is zero or negative the loop does not run, and
        // the list ends up empty because it was cleared.
        int j = paramDataMessage.readInt();
        // The clear comes after the count is read. A message that ends at the count leaves the
        // list untouched, and one that ends among the entries leaves it cleared and partly filled.
        paramList1.clear();
        for (int k = 0; k < j; k++)
        {
          // Each entry starts with its byte length m, which covers the string plus any trailing
          // bytes this side does not read.
          int m = paramDataMessage.readInt();
          String str1 = paramDataMessage.readString();
          // The skip assumes the string took two bytes per character plus two more. For example, m
          // = 14 with a four-character string: 2 * (4 + 1) = 10 bytes read, 4 skipped. This keeps
          // the position on the next entry's length.
          paramDataMessage.skip(m - 2 * (str1.length() + 1));
          paramList1.add(str1);
        }
        // The second list has the same entry layout and reuses j as its count.
        j = paramDataMessage.readInt();
        paramList2.clear();
        for (int k = 0; k < j; k++)
        {
          int m = paramDataMessage.readInt();
          String str1 = paramDataMessage.readString();
          paramDataMessage.skip(m - 2 * (str1.length() + 1));
          paramList2.add(str1);
        }
        // The third list, same layout again.
        j = paramDataMessage.readInt();
        paramList3.clear();
        for (int k = 0; k < j; k++)
        {
          int m = paramDataMessage.readInt();
          String str1 = paramDataMessage.readString();
          paramDataMessage.skip(m - 2 * (str1.length() + 1));
          paramList3.add(str1);
        }
        return localResult;
      }
      catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
      // Only ArrayIndexOutOfBoundsException, raised by reading past the end of the message,
      // becomes READEXCEPTION. Other exceptions reach the caller. Lists filled before the failure
      // keep their new contents.
      return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
    }
    // Reached only when one of the arguments is null.
    return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
  }
  
  public ImaResult requestHistoricProcessReport(Destination paramDestination, boolean paramBoolean1, boolean paramBoolean2, String paramString1, String paramString2, String paramString3, int paramInt)
  {
    return requestHistoricProcessReport(paramDestination, paramBoolean1, paramBoolean2, paramString1, paramString2, paramString3, paramInt, null);
  }
  
  /**
   * Parameters are two booleans, three strings and an int, in that order. The receiver reads by
   * position, so each type must stay as written; an int must not become a long.
   */
  public ImaResult requestHistoricProcessReport(Destination paramDestination, boolean paramBoolean1, boolean paramBoolean2, String paramString1, String paramString2, String paramString3, int paramInt, Object paramObject)
  {
    ParameterBuffer localParams = new ParameterBuffer(); DataMessage localDataMessage = null;
    localParams.add(paramBoolean1);
    localParams.add(paramBoolean2);
    localParams.add(paramString1);
    localParams.add(paramString2);
    localParams.add(paramString3);
    localParams.add(paramInt);
    localDataMessage = createMessage((short)272, paramDestination, localParams);
    localDataMessage.setTimeout(600);
    localDataMessage.setUserData(paramObject);
    localDataMessage.setFlags((byte)1, (byte)0);
    return new ImaResult(channel.send(localDataMessage));
  }
  
  /**
   * Reads the report data and then the folder id. This order is the field order of the reply, and
   * swapping the two calls would misread both.
   */
  public ImaResult HistoricProcessReport_R(DataMessage paramDataMessage, ImaData paramData, FolderId paramFolderId)
  {
    Object localObject = null;ImaResult localResult = null;
    if ((paramDataMessage != null) && (paramData != null) && (paramFolderId != null))
    {
      if (paramDataMessage.getStatus() == 2) {
        return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
      }
      if (paramDataMessage.getStatus() == 1) {
        return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
      }
      try
      {
        byte i = paramDataMessage.readByte();
        localResult = paramDataMessage.readResult();
        if (localResult.failed()) {
          return localResult;
        }
        // When the byte is below 1, neither paramData nor paramFolderId is read into, so both keep
        // their prior contents.
        if (i < 1) {
          return localResult;
        }
        paramData.read(paramDataMessage);
        // The folder id is read only after paramData has been read. A message that ends early can
        // therefore leave paramFolderId unchanged while paramData is already updated.
        paramFolderId.read(paramDataMessage);
        return localResult;
      }
      catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
      return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
    }
    return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
  }
  
  public ImaResult requestHistoricProcessState(Destination paramDestination)
  {
    return requestHistoricProcessState(paramDestination, (Object)null);
  }
  
  /**
   * The parameter buffer is empty, so the message code alone identifies the request.
   */
  public ImaResult requestHistoricProcessState(Destination paramDestination, Object paramObject)
  {
    DataMessage localDataMessage = createMessage((short)274, paramDestination, new ParameterBuffer());
    localDataMessage.setTimeout(10);
    localDataMessage.setUserData(paramObject);
    localDataMessage.setFlags((byte)1, (byte)0);
    return new ImaResult(channel.send(localDataMessage));
  }
  
  /**
   * Decodes one ImaData value when the leading byte is 1 or more. Null checks, status mapping and
   * exception handling follow the same pattern as the list decoders.
   */
  public ImaResult GetHistoricProcessState_R(DataMessage paramDataMessage, ImaData paramData)
  {
    Object localObject = null;ImaResult localResult = null;
    if ((paramDataMessage != null) && (paramData != null))
    {
      if (paramDataMessage.getStatus() == 2) {
        return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
      }
      if (paramDataMessage.getStatus() == 1) {
        return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
      }
      try
      {
        byte i = paramDataMessage.readByte();
        localResult = paramDataMessage.readResult();
        if (localResult.failed()) {
          return localResult;
        }
        if (i < 1) {
          return localResult;
        }
        paramData.read(paramDataMessage);
        return localResult;
      }
      catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
      return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
    }
    return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
  }
  
  public ImaResult setHistoricProcessState(Destination paramDestination, int paramInt)
  {
    return setHistoricProcessState(paramDestination, paramInt, null);
  }
  
  /**
   * The single int is the only parameter of this request.
   */
  public ImaResult setHistoricProcessState(Destination paramDestination, int paramInt, Object paramObject)
  {
    ParameterBuffer localParams = new ParameterBuffer(); DataMessage localDataMessage = null;
    localParams.add(paramInt);
    localDataMessage = createMessage((short)273, paramDestination, localParams);
    localDataMessage.setTimeout(10);
    localDataMessage.setUserData(paramObject);
    localDataMessage.setFlags((byte)1, (byte)0);
    return new ImaResult(channel.send(localDataMessage));
  }
  
  /**
   * Only the message is null-checked here, since there is no holder. The reply is read as a
   * leading byte followed by a result.
   */
  public ImaResult SetHistoricProcessState_R(DataMessage paramDataMessage)
  {
    Object localObject = null;ImaResult localResult = null;
    if (paramDataMessage == null) {
      return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
    }
    if (paramDataMessage.getStatus() == 2) {
      return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
    }
    if (paramDataMessage.getStatus() == 1) {
      return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
    }
    try
    {
      // The leading byte is read only to move past it. Its value is not used.
      paramDataMessage.readByte();
      localResult = paramDataMessage.readResult();
      // Both branches return the result as read, failed or not. The caller has to test it.
      if (localResult.failed()) {
        return localResult;
      }
      return localResult;
    }
    catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
    return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
  }
  
  public ImaResult requestCurrentProcessLists(Destination paramDestination, int paramInt)
  {
    return requestCurrentProcessLists(paramDestination, paramInt, null);
  }
  
  /**
   * The single int is the only parameter.
   */
  public ImaResult requestCurrentProcessLists(Destination paramDestination, int paramInt, Object paramObject)
  {
    ParameterBuffer localParams = new ParameterBuffer(); DataMessage localDataMessage = null;
    localParams.add(paramInt);
    localDataMessage = createMessage((short)258, paramDestination, localParams);
    localDataMessage.setTimeout(600);
    localDataMessage.setUserData(paramObject);
    localDataMessage.setFlags((byte)1, (byte)0);
    return new ImaResult(channel.send(localDataMessage));
  }
  
  /**
   * Decodes two string lists into paramList1 and then paramList2. The entry layout and skip
   * arithmetic match the historic list decoder.
   */
  public ImaResult CurrentProcessReportLists_R(DataMessage paramDataMessage, List paramList1, List paramList2)
  {
    Object localObject = null;ImaResult localResult = null;
    if ((paramDataMessage != null) && (paramList1 != null) && (paramList2 != null))
    {
      if (paramDataMessage.getStatus() == 2) {
        return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
      }
      if (paramDataMessage.getStatus() == 1) {
        return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
      }
      try
      {
        byte i = paramDataMessage.readByte();
        localResult = paramDataMessage.readResult();
        if (localResult.failed()) {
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
          paramDataMessage.skip(m - 2 * (str1.length() + 1));
          paramList1.add(str1);
        }
        j = paramDataMessage.readInt();
        paramList2.clear();
        for (int k = 0; k < j; k++)
        {
          int m = paramDataMessage.readInt();
          String str1 = paramDataMessage.readString();
          paramDataMessage.skip(m - 2 * (str1.length() + 1));
          paramList2.add(str1);
        }
        return localResult;
      }
      catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
      return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
    }
    return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
  }
  
  public ImaResult requestCurrentProcessReport(Destination paramDestination, int paramInt1, String paramString1, String paramString2, int paramInt2, String paramString3, String paramString4, short paramShort)
  {
    return requestCurrentProcessReport(paramDestination, paramInt1, paramString1, paramString2, paramInt2, paramString3, paramString4, paramShort, null);
  }
  
  /**
   * Field order is int, string, string, int, string, string, short. This request uses a 1800
   * timeout and first flag 2.
   */
  public ImaResult requestCurrentProcessReport(Destination paramDestination, int paramInt1, String paramString1, String paramString2, int paramInt2, String paramString3, String paramString4, short paramShort, Object paramObject)
  {
    ParameterBuffer localParams = new ParameterBuffer(); DataMessage localDataMessage = null;
    localParams.add(paramInt1);
    localParams.add(paramString1);
    localParams.add(paramString2);
    localParams.add(paramInt2);
    localParams.add(paramString3);
    localParams.add(paramString4);
    localParams.add(paramShort);
    localDataMessage = createMessage((short)263, paramDestination, localParams);
    localDataMessage.setTimeout(1800);
    localDataMessage.setUserData(paramObject);
    localDataMessage.setFlags((byte)2, (byte)0);
    return new ImaResult(channel.send(localDataMessage));
  }
  
  /**
   * Reads the report data and then the folder id, in the reply's field order.
   */
  public ImaResult CurrentProcessReport_R(DataMessage paramDataMessage, ImaData paramData, FolderId paramFolderId)
  {
    Object localObject = null;ImaResult localResult = null;
    if ((paramDataMessage != null) && (paramData != null) && (paramFolderId != null))
    {
      if (paramDataMessage.getStatus() == 2) {
        return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
      }
      if (paramDataMessage.getStatus() == 1) {
        return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
      }
      try
      {
        byte i = paramDataMessage.readByte();
        localResult = paramDataMessage.readResult();
        if (localResult.failed()) {
          return localResult;
        }
        if (i < 1) {
          return localResult;
        }
        paramData.read(paramDataMessage);
        paramFolderId.read(paramDataMessage);
        return localResult;
      }
      catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
      return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
    }
    return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
  }
  
  public ImaResult requestProcessReportState(Destination paramDestination)
  {
    return requestProcessReportState(paramDestination, null);
  }
  
  /**
   * Empty parameter buffer with a 10 timeout, like the other state requests.
   */
  public ImaResult requestProcessReportState(Destination paramDestination, Object paramObject)
  {
    DataMessage localDataMessage = createMessage((short)267, paramDestination, new ParameterBuffer());
    localDataMessage.setTimeout(10);
    localDataMessage.setUserData(paramObject);
    localDataMessage.setFlags((byte)1, (byte)0);
    return new ImaResult(channel.send(localDataMessage));
  }
  
  /**
   * Decodes one ImaData value. The holder is left as it was when the byte is below 1 or the result
   * failed.
   */
  public ImaResult GetProcessReportState_R(DataMessage paramDataMessage, ImaData paramData)
  {
    Object localObject = null;ImaResult localResult = null;
    if ((paramDataMessage != null) && (paramData != null))
    {
      if (paramDataMessage.getStatus() == 2) {
        return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
      }
      if (paramDataMessage.getStatus() == 1) {
        return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
      }
      try
      {
        byte i = paramDataMessage.readByte();
        localResult = paramDataMessage.readResult();
        if (localResult.failed()) {
          return localResult;
        }
        if (i < 1) {
          return localResult;
        }
        paramData.read(paramDataMessage);
        return localResult;
      }
      catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
      return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
    }
    return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
  }
  
  public ImaResult setProcessReportState(Destination paramDestination, int paramInt)
  {
    return setProcessReportState(paramDestination, paramInt, null);
  }
  
  /**
   * One int, timeout 10.
   */
  public ImaResult setProcessReportState(Destination paramDestination, int paramInt, Object paramObject)
  {
    ParameterBuffer localParams = new ParameterBuffer(); DataMessage localDataMessage = null;
    localParams.add(paramInt);
    localDataMessage = createMessage((short)268, paramDestination, localParams);
    localDataMessage.setTimeout(10);
    localDataMessage.setUserData(paramObject);
    localDataMessage.setFlags((byte)1, (byte)0);
    return new ImaResult(channel.send(localDataMessage));
  }
  
  /**
   * The reply has a leading byte and a result only. A failed and a successful result are both
   * returned unchanged.
   */
  public ImaResult SetProcessReportState_R(DataMessage paramDataMessage)
  {
    Object localObject = null;ImaResult localResult = null;
    if (paramDataMessage == null) {
      return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
    }
    if (paramDataMessage.getStatus() == 2) {
      return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
    }
    if (paramDataMessage.getStatus() == 1) {
      return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
    }
    try
    {
      paramDataMessage.readByte();
      localResult = paramDataMessage.readResult();
      if (localResult.failed()) {
        return localResult;
      }
      return localResult;
    }
    catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
    return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
  }
  
  public ImaResult requestHistoricUserLists(Destination paramDestination)
  {
    return requestHistoricUserLists(paramDestination, null);
  }
  
  /**
   * No parameters. The list requests still use 600 where the state requests use 10.
   */
  public ImaResult requestHistoricUserLists(Destination paramDestination, Object paramObject)
  {
    DataMessage localDataMessage = createMessage((short)260, paramDestination, new ParameterBuffer());
    localDataMessage.setTimeout(600);
    localDataMessage.setUserData(paramObject);
    localDataMessage.setFlags((byte)1, (byte)0);
    return new ImaResult(channel.send(localDataMessage));
  }
  
  /**
   * Decodes three string lists, in order, into paramList1, paramList2 and paramList3.
   */
  public ImaResult HistoricUserReportLists_R(DataMessage paramDataMessage, List paramList1, List paramList2, List paramList3)
  {
    Object localObject = null;ImaResult localResult = null;
    if ((paramDataMessage != null) && (paramList1 != null) && (paramList2 != null) && (paramList3 != null))
    {
      if (paramDataMessage.getStatus() == 2) {
        return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
      }
      if (paramDataMessage.getStatus() == 1) {
        return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
      }
      try
      {
        byte i = paramDataMessage.readByte();
        localResult = paramDataMessage.readResult();
        if (localResult.failed()) {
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
          paramDataMessage.skip(m - 2 * (str1.length() + 1));
          paramList1.add(str1);
        }
        j = paramDataMessage.readInt();
        paramList2.clear();
        for (int k = 0; k < j; k++)
        {
          int m = paramDataMessage.readInt();
          String str1 = paramDataMessage.readString();
          paramDataMessage.skip(m - 2 * (str1.length() + 1));
          paramList2.add(str1);
        }
        j = paramDataMessage.readInt();
        paramList3.clear();
        for (int k = 0; k < j; k++)
        {
          int m = paramDataMessage.readInt();
          String str1 = paramDataMessage.readString();
          paramDataMessage.skip(m - 2 * (str1.length() + 1));
          paramList3.add(str1);
        }
        return localResult;
      }
      catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
      return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
    }
    return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
  }
  
  public ImaResult requestHistoricUserReport(Destination paramDestination, String paramString1, String paramString2, String paramString3, byte paramByte, int paramInt)
  {
    return requestHistoricUserReport(paramDestination, paramString1, paramString2, paramString3, paramByte, paramInt, null);
  }
  
  /**
   * Field order is three strings, a byte and an int. The byte goes out as a byte, so widening
   * paramByte would shift every later field.
   */
  public ImaResult requestHistoricUserReport(Destination paramDestination, String paramString1, String paramString2, String paramString3, byte paramByte, int paramInt, Object paramObject)
  {
    ParameterBuffer localParams = new ParameterBuffer(); DataMessage localDataMessage = null;
    localParams.add(paramString1);
    localParams.add(paramString2);
    localParams.add(paramString3);
    localParams.add(paramByte);
    localParams.add(paramInt);
    localDataMessage = createMessage((short)275, paramDestination, localParams);
    localDataMessage.setTimeout(600);
    localDataMessage.setUserData(paramObject);
    localDataMessage.setFlags((byte)1, (byte)0);
    // Same inherited channel as the other methods; the qualifier makes no difference.
    return new ImaResult(this.channel.send(localDataMessage));
  }
  
  /**
   * Reads the report data and then the folder id.
   */
  public ImaResult HistoricUserReport_R(DataMessage paramDataMessage, ImaData paramData, FolderId paramFolderId)
  {
    Object localObject = null;ImaResult localResult = null;
    if ((paramDataMessage != null) && (paramData != null) && (paramFolderId != null))
    {
      if (paramDataMessage.getStatus() == 2) {
        return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
      }
      if (paramDataMessage.getStatus() == 1) {
        return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
      }
      try
      {
        byte i = paramDataMessage.readByte();
        localResult = paramDataMessage.readResult();
        if (localResult.failed()) {
          return localResult;
        }
        if (i < 1) {
          return localResult;
        }
        paramData.read(paramDataMessage);
        paramFolderId.read(paramDataMessage);
        return localResult;
      }
      catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
      return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
    }
    return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
  }
  
  public ImaResult requestHistoricUserState(Destination paramDestination)
  {
    return requestHistoricUserState(paramDestination, null);
  }
  
  /**
   * Empty parameter buffer, timeout 10.
   */
  public ImaResult requestHistoricUserState(Destination paramDestination, Object paramObject)
  {
    DataMessage localDataMessage = createMessage((short)277, paramDestination, new ParameterBuffer());
    localDataMessage.setTimeout(10);
    localDataMessage.setUserData(paramObject);
    localDataMessage.setFlags((byte)1, (byte)0);
    return new ImaResult(channel.send(localDataMessage));
  }
  
  /**
   * Decodes one ImaData value.
   */
  public ImaResult GetHistoricUserState_R(DataMessage paramDataMessage, ImaData paramData)
  {
    Object localObject = null;ImaResult localResult = null;
    if ((paramDataMessage != null) && (paramData != null))
    {
      if (paramDataMessage.getStatus() == 2) {
        return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
      }
      if (paramDataMessage.getStatus() == 1) {
        return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
      }
      try
      {
        byte i = paramDataMessage.readByte();
        localResult = paramDataMessage.readResult();
        if (localResult.failed()) {
          return localResult;
        }
        if (i < 1) {
          return localResult;
        }
        paramData.read(paramDataMessage);
        return localResult;
      }
      catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
      return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
    }
    return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
  }
  
  public ImaResult setHistoricUserState(Destination paramDestination, int paramInt)
  {
    return setHistoricUserState(paramDestination, paramInt, null);
  }
  
  /**
   * One int, timeout 10.
   */
  public ImaResult setHistoricUserState(Destination paramDestination, int paramInt, Object paramObject)
  {
    ParameterBuffer localParams = new ParameterBuffer(); DataMessage localDataMessage = null;
    localParams.add(paramInt);
    localDataMessage = createMessage((short)276, paramDestination, localParams);
    localDataMessage.setTimeout(10);
    localDataMessage.setUserData(paramObject);
    localDataMessage.setFlags((byte)1, (byte)0);
    return new ImaResult(channel.send(localDataMessage));
  }
  
  /**
   * Only the result is decoded; the leading byte is read and ignored.
   */
  public ImaResult SetHistoricUserState_R(DataMessage paramDataMessage)
  {
    Object localObject = null;ImaResult localResult = null;
    if (paramDataMessage == null) {
      return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
    }
    if (paramDataMessage.getStatus() == 2) {
      return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
    }
    if (paramDataMessage.getStatus() == 1) {
      return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
    }
    try
    {
      paramDataMessage.readByte();
      localResult = paramDataMessage.readResult();
      if (localResult.failed()) {
        return localResult;
      }
      return localResult;
    }
    catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
    return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
  }
  
  public ImaResult requestSystemSnapshotLists(Destination paramDestination)
  {
    return requestSystemSnapshotLists(paramDestination, null);
  }
  
  /**
   * No parameters, timeout 600.
   */
  public ImaResult requestSystemSnapshotLists(Destination paramDestination, Object paramObject)
  {
    DataMessage localDataMessage = createMessage((short)278, paramDestination, new ParameterBuffer());
    localDataMessage.setTimeout(600);
    localDataMessage.setUserData(paramObject);
    localDataMessage.setFlags((byte)1, (byte)0);
    return new ImaResult(channel.send(localDataMessage));
  }
  
  /**
   * Decodes one string list.
   */
  public ImaResult SystemSnapshotLists_R(DataMessage paramDataMessage, List paramList)
  {
    Object localObject = null;ImaResult localResult = null;
    if ((paramDataMessage != null) && (paramList != null))
    {
      if (paramDataMessage.getStatus() == 2) {
        return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
      }
      if (paramDataMessage.getStatus() == 1) {
        return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
      }
      try
      {
        byte i = paramDataMessage.readByte();
        localResult = paramDataMessage.readResult();
        if (localResult.failed()) {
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
          paramDataMessage.skip(m - 2 * (str1.length() + 1));
          paramList.add(str1);
        }
        return localResult;
      }
      catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
      return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
    }
    return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
  }
  
  public ImaResult requestServerList(Destination paramDestination, FolderId paramFolderId, String paramString)
  {
    return requestServerList(paramDestination, paramFolderId, paramString, null);
  }
  
  /**
   * The folder id is not a parameter. It goes on the message only when non-null, and the string is
   * the only parameter.
   */
  public ImaResult requestServerList(Destination paramDestination, FolderId paramFolderId, String paramString, Object paramObject)
  {
    ParameterBuffer localParams = new ParameterBuffer(); DataMessage localDataMessage = null;
    localParams.add(paramString);
    localDataMessage = createMessage((short)287, paramDestination, localParams);
    localDataMessage.setTimeout(600);
    localDataMessage.setUserData(paramObject);
    localDataMessage.setFlags((byte)1, (byte)0);
    // With a null folder id the message keeps whatever folder createMessage gave it.
    if (paramFolderId != null) {
      localDataMessage.setFolder(paramFolderId.getId());
    }
    return new ImaResult(channel.send(localDataMessage));
  }
  
  /**
   * The first list receives Integer entries and the second receives String entries. The lists are
   * raw, so callers must cast by position.
   */
  public ImaResult ServerList_R(DataMessage paramDataMessage, List paramList1, List paramList2)
  {
    Object localObject = null;ImaResult localResult = null;
    if ((paramDataMessage != null) && (paramList1 != null) && (paramList2 != null))
    {
      if (paramDataMessage.getStatus() == 2) {
        return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
      }
      if (paramDataMessage.getStatus() == 1) {
        return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
      }
      try
      {
        byte i = paramDataMessage.readByte();
        localResult = paramDataMessage.readResult();
        if (localResult.failed()) {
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
          // For int entries, m counts the 4-byte int, so m - 4 is what the sender appended after
          // it. For example, m = 4 skips nothing and m = 12 skips 8.
          Integer localInteger = new Integer(paramDataMessage.readInt());
          paramDataMessage.skip(m - 4);
          paramList1.add(localInteger);
        }
        j = paramDataMessage.readInt();
        paramList2.clear();
        for (int k = 0; k < j; k++)
        {
          int m = paramDataMessage.readInt();
          String str1 = paramDataMessage.readString();
          paramDataMessage.skip(m - 2 * (str1.length() + 1));
          paramList2.add(str1);
        }
        return localResult;
      }
      catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
      return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
    }
    return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
  }
  
  public ImaResult requestProcessList(Destination paramDestination, FolderId paramFolderId, boolean paramBoolean1, boolean paramBoolean2, String paramString)
  {
    return requestProcessList(paramDestination, paramFolderId, paramBoolean1, paramBoolean2, paramString, null);
  }
  
  /**
   * Two booleans and then a string. The folder id goes on the message, not in the parameters.
   */
  public ImaResult requestProcessList(Destination paramDestination, FolderId paramFolderId, boolean paramBoolean1, boolean paramBoolean2, String paramString, Object paramObject)
  {
    ParameterBuffer localParams = new ParameterBuffer(); DataMessage localDataMessage = null;
    localParams.add(paramBoolean1);
    localParams.add(paramBoolean2);
    localParams.add(paramString);
    localDataMessage = createMessage((short)293, paramDestination, localParams);
    localDataMessage.setTimeout(600);
    localDataMessage.setUserData(paramObject);
    localDataMessage.setFlags((byte)1, (byte)0);
    if (paramFolderId != null) {
      localDataMessage.setFolder(paramFolderId.getId());
    }
    return new ImaResult(channel.send(localDataMessage));
  }
  
  /**
   * Decodes one string list.
   */
  public ImaResult ProcessList_R(DataMessage paramDataMessage, List paramList)
  {
    Object localObject = null;ImaResult localResult = null;
    if ((paramDataMessage != null) && (paramList != null))
    {
      if (paramDataMessage.getStatus() == 2) {
        return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
      }
      if (paramDataMessage.getStatus() == 1) {
        return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
      }
      try
      {
        byte i = paramDataMessage.readByte();
        localResult = paramDataMessage.readResult();
        if (localResult.failed()) {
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
          paramDataMessage.skip(m - 2 * (str1.length() + 1));
          paramList.add(str1);
        }
        return localResult;
      }
      catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
      return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
    }
    return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
  }
  
  public ImaResult requestProcessSummaryLists(Destination paramDestination, FolderId paramFolderId, boolean paramBoolean1, boolean paramBoolean2, String paramString)
  {
    return requestProcessSummaryLists(paramDestination, paramFolderId, paramBoolean1, paramBoolean2, paramString, null);
  }
  
  /**
   * Same parameter layout and folder handling as requestProcessList, but under a different message
   * code.
   */
  public ImaResult requestProcessSummaryLists(Destination paramDestination, FolderId paramFolderId, boolean paramBoolean1, boolean paramBoolean2, String paramString, Object paramObject)
  {
    ParameterBuffer localParams = new ParameterBuffer(); DataMessage localDataMessage = null;
    localParams.add(paramBoolean1);
    localParams.add(paramBoolean2);
    localParams.add(paramString);
    localDataMessage = createMessage((short)289, paramDestination, localParams);
    localDataMessage.setTimeout(600);
    localDataMessage.setUserData(paramObject);
    localDataMessage.setFlags((byte)1, (byte)0);
    if (paramFolderId != null) {
      localDataMessage.setFolder(paramFolderId.getId());
    }
    return new ImaResult(channel.send(localDataMessage));
  }
  
  /**
   * Five lists in order: Integer, String, Integer, String, String. Each list is cleared only when
   * its own count is reached, so a message that ends early leaves the later lists untouched.
   */
  public ImaResult ProcessSummaryLists_R(DataMessage paramDataMessage, List paramList1, List paramList2, List paramList3, List paramList4, List paramList5)
  {
    Object localObject = null;ImaResult localResult = null;
    if ((paramDataMessage != null) && (paramList1 != null) && (paramList2 != null) && (paramList3 != null) && (paramList4 != null) && (paramList5 != null))
    {
      if (paramDataMessage.getStatus() == 2) {
        return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
      }
      if (paramDataMessage.getStatus() == 1) {
        return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
      }
      try
      {
        byte i = paramDataMessage.readByte();
        localResult = paramDataMessage.readResult();
        if (localResult.failed()) {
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
          // Same int entry layout as in ServerList_R: a length, the int, then m - 4 bytes skipped.
          Integer localInteger = new Integer(paramDataMessage.readInt());
          paramDataMessage.skip(m - 4);
          paramList1.add(localInteger);
        }
        j = paramDataMessage.readInt();
        paramList2.clear();
        for (int k = 0; k < j; k++)
        {
          int m = paramDataMessage.readInt();
          String str1 = paramDataMessage.readString();
          paramDataMessage.skip(m - 2 * (str1.length() + 1));
          paramList2.add(str1);
        }
        j = paramDataMessage.readInt();
        paramList3.clear();
        for (int k = 0; k < j; k++)
        {
          int m = paramDataMessage.readInt();
          Integer localInteger = new Integer(paramDataMessage.readInt());
          paramDataMessage.skip(m - 4);
          paramList3.add(localInteger);
        }
        j = paramDataMessage.readInt();
        paramList4.clear();
        for (int k = 0; k < j; k++)
        {
          int m = paramDataMessage.readInt();
          String str1 = paramDataMessage.readString();
          paramDataMessage.skip(m - 2 * (str1.length() + 1));
          paramList4.add(str1);
        }
        j = paramDataMessage.readInt();
        paramList5.clear();
        for (int k = 0; k < j; k++)
        {
          int m = paramDataMessage.readInt();
          String str1 = paramDataMessage.readString();
          paramDataMessage.skip(m - 2 * (str1.length() + 1));
          paramList5.add(str1);
        }
        return localResult;
      }
      catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
      return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
    }
    return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
  }
  
  public ImaResult requestProcessSummaryReport(Destination paramDestination, FolderId paramFolderId, String paramString1, short paramShort1, int paramInt1, int paramInt2, String paramString2, int paramInt3, long paramLong1, long paramLong2, String paramString3, String paramString4, short paramShort2)
  {
    return requestProcessSummaryReport(paramDestination, paramFolderId, paramString1, paramShort1, paramInt1, paramInt2, paramString2, paramInt3, paramLong1, paramLong2, paramString3, paramString4, paramShort2, null);
  }
  
  /**
   * Eleven fields in order: string, short, int, int, string, int, long, long, string, string,
   * short. The user summary and pre-check requests send this same layout.
   */
  public ImaResult requestProcessSummaryReport(Destination paramDestination, FolderId paramFolderId, String paramString1, short paramShort1, int paramInt1, int paramInt2, String paramString2, int paramInt3, long paramLong1, long paramLong2, String paramString3, String paramString4, short paramShort2, Object paramObject)
  {
    ParameterBuffer localParams = new ParameterBuffer(); DataMessage localDataMessage = null;
    localParams.add(paramString1);
    localParams.add(paramShort1);
    localParams.add(paramInt1);
    localParams.add(paramInt2);
    localParams.add(paramString2);
    localParams.add(paramInt3);
    localParams.add(paramLong1);
    localParams.add(paramLong2);
    localParams.add(paramString3);
    localParams.add(paramString4);
    localParams.add(paramShort2);
    localDataMessage = createMessage((short)288, paramDestination, localParams);
    localDataMessage.setTimeout(600);
    localDataMessage.setUserData(paramObject);
    localDataMessage.setFlags((byte)2, (byte)0);
    if (paramFolderId != null) {
      localDataMessage.setFolder(paramFolderId.getId());
    }
    return new ImaResult(channel.send(localDataMessage));
  }
  
  /**
   * Reads the report data and then the folder id.
   */
  public ImaResult ProcessSummaryReport_R(DataMessage paramDataMessage, ImaData paramData, FolderId paramFolderId)
  {
    Object localObject = null;ImaResult localResult = null;
    if ((paramDataMessage != null) && (paramData != null) && (paramFolderId != null))
    {
      if (paramDataMessage.getStatus() == 2) {
        return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
      }
      if (paramDataMessage.getStatus() == 1) {
        return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
      }
      try
      {
        byte i = paramDataMessage.readByte();
        localResult = paramDataMessage.readResult();
        if (localResult.failed()) {
          return localResult;
        }
        if (i < 1) {
          return localResult;
        }
        paramData.read(paramDataMessage);
        paramFolderId.read(paramDataMessage);
        return localResult;
      }
      catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
      return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
    }
    return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
  }
  
  public ImaResult requestProcessSummaryReportV2(Destination paramDestination, FolderId paramFolderId, String paramString1, short paramShort1, int paramInt1, int paramInt2, String paramString2, int paramInt3, long paramLong1, long paramLong2, String paramString3, String paramString4, short paramShort2, long paramLong3)
  {
    return requestProcessSummaryReportV2(paramDestination, paramFolderId, paramString1, paramShort1, paramInt1, paramInt2, paramString2, paramInt3, paramLong1, paramLong2, paramString3, paramString4, paramShort2, paramLong3, null);
  }
  
  /**
   * The same eleven fields as requestProcessSummaryReport with one long appended. It uses its own
   * message code and the 172800 timeout.
   */
  public ImaResult requestProcessSummaryReportV2(Destination paramDestination, FolderId paramFolderId, String paramString1, short paramShort1, int paramInt1, int paramInt2, String paramString2, int paramInt3, long paramLong1, long paramLong2, String paramString3, String paramString4, short paramShort2, long paramLong3, Object paramObject)
  {
    ParameterBuffer localParams = new ParameterBuffer(); DataMessage localDataMessage = null;
    localParams.add(paramString1);
    localParams.add(paramShort1);
    localParams.add(paramInt1);
    localParams.add(paramInt2);
    localParams.add(paramString2);
    localParams.add(paramInt3);
    localParams.add(paramLong1);
    localParams.add(paramLong2);
    localParams.add(paramString3);
    localParams.add(paramString4);
    localParams.add(paramShort2);
    localParams.add(paramLong3);
    localDataMessage = createMessage((short)304, paramDestination, localParams);
    // This is 288 times the 600 used by requestProcessSummaryReport.
    localDataMessage.setTimeout(172800);
    localDataMessage.setUserData(paramObject);
    localDataMessage.setFlags((byte)2, (byte)0);
    if (paramFolderId != null) {
      localDataMessage.setFolder(paramFolderId.getId());
    }
    return new ImaResult(channel.send(localDataMessage));
  }
  
  /**
   * Same decoding as ProcessSummaryReport_R. Only the reply format for the V2 request uses this
   * name.
   */
  public ImaResult ProcessSummaryReport_v2_R(DataMessage paramDataMessage, ImaData paramData, FolderId paramFolderId)
  {
    Object localObject = null;ImaResult localResult = null;
    if ((paramDataMessage != null) && (paramData != null) && (paramFolderId != null))
    {
      if (paramDataMessage.getStatus() == 2) {
        return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
      }
      if (paramDataMessage.getStatus() == 1) {
        return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
      }
      try
      {
        byte i = paramDataMessage.readByte();
        localResult = paramDataMessage.readResult();
        if (localResult.failed()) {
          return localResult;
        }
        if (i < 1) {
          return localResult;
        }
        paramData.read(paramDataMessage);
        paramFolderId.read(paramDataMessage);
        return localResult;
      }
      catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
      return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
    }
    return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
  }
  
  public ImaResult requestSystemSummaryReport(Destination paramDestination, FolderId paramFolderId, int paramInt, long paramLong, String paramString1, String paramString2, short paramShort)
  {
    return requestSystemSummaryReport(paramDestination, paramFolderId, paramInt, paramLong, paramString1, paramString2, paramShort, null);
  }
  
  /**
   * Field order is int, long, string, string, short. The folder id goes on the message only when
   * non-null.
   */
  public ImaResult requestSystemSummaryReport(Destination paramDestination, FolderId paramFolderId, int paramInt, long paramLong, String paramString1, String paramString2, short paramShort, Object paramObject)
  {
    ParameterBuffer localParams = new ParameterBuffer(); DataMessage localDataMessage = null;
    localParams.add(paramInt);
    localParams.add(paramLong);
    localParams.add(paramString1);
    localParams.add(paramString2);
    localParams.add(paramShort);
    localDataMessage = createMessage((short)290, paramDestination, localParams);
    localDataMessage.setTimeout(600);
    localDataMessage.setUserData(paramObject);
    localDataMessage.setFlags((byte)2, (byte)0);
    if (paramFolderId != null) {
      localDataMessage.setFolder(paramFolderId.getId());
    }
    return new ImaResult(channel.send(localDataMessage));
  }
  
  /**
   * Reads the report data and then the folder id.
   */
  public ImaResult SystemSummaryReport_R(DataMessage paramDataMessage, ImaData paramData, FolderId paramFolderId)
  {
    Object localObject = null;ImaResult localResult = null;
    if ((paramDataMessage != null) && (paramData != null) && (paramFolderId != null))
    {
      if (paramDataMessage.getStatus() == 2) {
        return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
      }
      if (paramDataMessage.getStatus() == 1) {
        return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
      }
      try
      {
        byte i = paramDataMessage.readByte();
        localResult = paramDataMessage.readResult();
        if (localResult.failed()) {
          return localResult;
        }
        if (i < 1) {
          return localResult;
        }
        paramData.read(paramDataMessage);
        paramFolderId.read(paramDataMessage);
        return localResult;
      }
      catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
      return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
    }
    return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
  }
  
  public ImaResult requestSystemSummaryReportV2(Destination paramDestination, FolderId paramFolderId, int paramInt, long paramLong1, String paramString1, String paramString2, short paramShort, long paramLong2)
  {
    return requestSystemSummaryReportV2(paramDestination, paramFolderId, paramInt, paramLong1, paramString1, paramString2, paramShort, paramLong2, null);
  }
  
  /**
   * The same fields as requestSystemSummaryReport with one long appended, and a 172800 timeout.
   */
  public ImaResult requestSystemSummaryReportV2(Destination paramDestination, FolderId paramFolderId, int paramInt, long paramLong1, String paramString1, String paramString2, short paramShort, long paramLong2, Object paramObject)
  {
    ParameterBuffer localParams = new ParameterBuffer(); DataMessage localDataMessage = null;
    localParams.add(paramInt);
    localParams.add(paramLong1);
    localParams.add(paramString1);
    localParams.add(paramString2);
    localParams.add(paramShort);
    localParams.add(paramLong2);
    localDataMessage = createMessage((short)306, paramDestination, localParams);
    localDataMessage.setTimeout(172800);
    localDataMessage.setUserData(paramObject);
    localDataMessage.setFlags((byte)2, (byte)0);
    if (paramFolderId != null) {
      localDataMessage.setFolder(paramFolderId.getId());
    }
    return new ImaResult(channel.send(localDataMessage));
  }
  
  /**
   * Reads the report data and then the folder id.
   */
  public ImaResult SystemSummaryReport_v2_R(DataMessage paramDataMessage, ImaData paramData, FolderId paramFolderId)
  {
    Object localObject = null;ImaResult localResult = null;
    if ((paramDataMessage != null) && (paramData != null) && (paramFolderId != null))
    {
      if (paramDataMessage.getStatus() == 2) {
        return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
      }
      if (paramDataMessage.getStatus() == 1) {
        return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
      }
      try
      {
        byte i = paramDataMessage.readByte();
        localResult = paramDataMessage.readResult();
        if (localResult.failed()) {
          return localResult;
        }
        if (i < 1) {
          return localResult;
        }
        paramData.read(paramDataMessage);
        paramFolderId.read(paramDataMessage);
        return localResult;
      }
      catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
      return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
    }
    return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
  }
  
  public ImaResult requestUserSummaryLists(Destination paramDestination, FolderId paramFolderId, String paramString)
  {
    return requestUserSummaryLists(paramDestination, paramFolderId, paramString, null);
  }
  
  /**
   * A single string parameter. The folder id goes on the message only when non-null.
   */
  public ImaResult requestUserSummaryLists(Destination paramDestination, FolderId paramFolderId, String paramString, Object paramObject)
  {
    ParameterBuffer localParams = new ParameterBuffer(); DataMessage localDataMessage = null;
    localParams.add(paramString);
    localDataMessage = createMessage((short)291, paramDestination, localParams);
    localDataMessage.setTimeout(600);
    localDataMessage.setUserData(paramObject);
    localDataMessage.setFlags((byte)1, (byte)0);
    if (paramFolderId != null) {
      localDataMessage.setFolder(paramFolderId.getId());
    }
    return new ImaResult(channel.send(localDataMessage));
  }
  
  /**
   * Five lists in order: Integer, String, Integer, String, String, the same layout as
   * ProcessSummaryLists_R.
   */
  public ImaResult UserSummaryLists_R(DataMessage paramDataMessage, List paramList1, List paramList2, List paramList3, List paramList4, List paramList5)
  {
    Object localObject = null;ImaResult localResult = null;
    if ((paramDataMessage != null) && (paramList1 != null) && (paramList2 != null) && (paramList3 != null) && (paramList4 != null) && (paramList5 != null))
    {
      if (paramDataMessage.getStatus() == 2) {
        return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
      }
      if (paramDataMessage.getStatus() == 1) {
        return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
      }
      try
      {
        byte i = paramDataMessage.readByte();
        localResult = paramDataMessage.readResult();
        if (localResult.failed()) {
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
          Integer localInteger = new Integer(paramDataMessage.readInt());
          paramDataMessage.skip(m - 4);
          paramList1.add(localInteger);
        }
        j = paramDataMessage.readInt();
        paramList2.clear();
        for (int k = 0; k < j; k++)
        {
          int m = paramDataMessage.readInt();
          String str1 = paramDataMessage.readString();
          paramDataMessage.skip(m - 2 * (str1.length() + 1));
          paramList2.add(str1);
        }
        j = paramDataMessage.readInt();
        paramList3.clear();
        for (int k = 0; k < j; k++)
        {
          int m = paramDataMessage.readInt();
          Integer localInteger = new Integer(paramDataMessage.readInt());
          paramDataMessage.skip(m - 4);
          paramList3.add(localInteger);
        }
        j = paramDataMessage.readInt();
        paramList4.clear();
        for (int k = 0; k < j; k++)
        {
          int m = paramDataMessage.readInt();
          String str1 = paramDataMessage.readString();
          paramDataMessage.skip(m - 2 * (str1.length() + 1));
          paramList4.add(str1);
        }
        j = paramDataMessage.readInt();
        paramList5.clear();
        for (int k = 0; k < j; k++)
        {
          int m = paramDataMessage.readInt();
          String str1 = paramDataMessage.readString();
          paramDataMessage.skip(m - 2 * (str1.length() + 1));
          paramList5.add(str1);
        }
        return localResult;
      }
      catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
      return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
    }
    return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
  }
  
  public ImaResult requestPreCheckUserSummaryReport(Destination paramDestination, FolderId paramFolderId, String paramString1, short paramShort1, int paramInt1, int paramInt2, String paramString2, int paramInt3, long paramLong1, long paramLong2, String paramString3, String paramString4, short paramShort2)
  {
    return requestPreCheckUserSummaryReport(paramDestination, paramFolderId, paramString1, paramShort1, paramInt1, paramInt2, paramString2, paramInt3, paramLong1, paramLong2, paramString3, paramString4, paramShort2, null);
  }
  
  /**
   * Same eleven-field layout as requestUserSummaryReport, but with a 60 timeout. Its reply carries
   * only a result.
   */
  public ImaResult requestPreCheckUserSummaryReport(Destination paramDestination, FolderId paramFolderId, String paramString1, short paramShort1, int paramInt1, int paramInt2, String paramString2, int paramInt3, long paramLong1, long paramLong2, String paramString3, String paramString4, short paramShort2, Object paramObject)
  {
    ParameterBuffer localParams = new ParameterBuffer(); DataMessage localDataMessage = null;
    localParams.add(paramString1);
    localParams.add(paramShort1);
    localParams.add(paramInt1);
    localParams.add(paramInt2);
    localParams.add(paramString2);
    localParams.add(paramInt3);
    localParams.add(paramLong1);
    localParams.add(paramLong2);
    localParams.add(paramString3);
    localParams.add(paramString4);
    localParams.add(paramShort2);
    localDataMessage = createMessage((short)297, paramDestination, localParams);
    localDataMessage.setTimeout(60);
    localDataMessage.setUserData(paramObject);
    localDataMessage.setFlags((byte)2, (byte)0);
    if (paramFolderId != null) {
      localDataMessage.setFolder(paramFolderId.getId());
    }
    return new ImaResult(channel.send(localDataMessage));
  }
  
  /**
   * The reply has no payload beyond the leading byte and the result, so no holders are taken.
   */
  public ImaResult PreCheckUserSummaryReport_R(DataMessage paramDataMessage)
  {
    Object localObject = null;ImaResult localResult = null;
    if (paramDataMessage == null) {
      return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
    }
    if (paramDataMessage.getStatus() == 2) {
      return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
    }
    if (paramDataMessage.getStatus() == 1) {
      return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
    }
    try
    {
      paramDataMessage.readByte();
      localResult = paramDataMessage.readResult();
      if (localResult.failed()) {
        return localResult;
      }
      return localResult;
    }
    catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
    return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
  }
  
  public ImaResult requestPreCheckUserSummaryReportV2(Destination paramDestination, FolderId paramFolderId, String paramString1, short paramShort1, int paramInt1, int paramInt2, String paramString2, int paramInt3, long paramLong1, long paramLong2, String paramString3, String paramString4, short paramShort2, long paramLong3)
  {
    return requestPreCheckUserSummaryReportV2(paramDestination, paramFolderId, paramString1, paramShort1, paramInt1, paramInt2, paramString2, paramInt3, paramLong1, paramLong2, paramString3, paramString4, paramShort2, paramLong3, null);
  }
  
  /**
   * The eleven fields plus one trailing long, with a 1800 timeout instead of the 172800 used by
   * requestUserSummaryReportV2.
   */
  public ImaResult requestPreCheckUserSummaryReportV2(Destination paramDestination, FolderId paramFolderId, String paramString1, short paramShort1, int paramInt1, int paramInt2, String paramString2, int paramInt3, long paramLong1, long paramLong2, String paramString3, String paramString4, short paramShort2, long paramLong3, Object paramObject)
  {
    ParameterBuffer localParams = new ParameterBuffer(); DataMessage localDataMessage = null;
    localParams.add(paramString1);
    localParams.add(paramShort1);
    localParams.add(paramInt1);
    localParams.add(paramInt2);
    localParams.add(paramString2);
    localParams.add(paramInt3);
    localParams.add(paramLong1);
    localParams.add(paramLong2);
    localParams.add(paramString3);
    localParams.add(paramString4);
    localParams.add(paramShort2);
    localParams.add(paramLong3);
    localDataMessage = createMessage((short)308, paramDestination, localParams);
    localDataMessage.setTimeout(1800);
    localDataMessage.setUserData(paramObject);
    localDataMessage.setFlags((byte)2, (byte)0);
    if (paramFolderId != null) {
      localDataMessage.setFolder(paramFolderId.getId());
    }
    return new ImaResult(channel.send(localDataMessage));
  }
  
  /**
   * Decodes only the result, like PreCheckUserSummaryReport_R.
   */
  public ImaResult PreCheckUserSummaryReport_v2_R(DataMessage paramDataMessage)
  {
    Object localObject = null;ImaResult localResult = null;
    if (paramDataMessage == null) {
      return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
    }
    if (paramDataMessage.getStatus() == 2) {
      return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
    }
    if (paramDataMessage.getStatus() == 1) {
      return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
    }
    try
    {
      paramDataMessage.readByte();
      localResult = paramDataMessage.readResult();
      if (localResult.failed()) {
        return localResult;
      }
      return localResult;
    }
    catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
    return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
  }
  
  public ImaResult requestUserSummaryReport(Destination paramDestination, FolderId paramFolderId, String paramString1, short paramShort1, int paramInt1, int paramInt2, String paramString2, int paramInt3, long paramLong1, long paramLong2, String paramString3, String paramString4, short paramShort2)
  {
    return requestUserSummaryReport(paramDestination, paramFolderId, paramString1, paramShort1, paramInt1, paramInt2, paramString2, paramInt3, paramLong1, paramLong2, paramString3, paramString4, paramShort2, null);
  }
  
  /**
   * The eleven-field layout with a 600 timeout and first flag 2.
   */
  public ImaResult requestUserSummaryReport(Destination paramDestination, FolderId paramFolderId, String paramString1, short paramShort1, int paramInt1, int paramInt2, String paramString2, int paramInt3, long paramLong1, long paramLong2, String paramString3, String paramString4, short paramShort2, Object paramObject)
  {
    ParameterBuffer localParams = new ParameterBuffer(); DataMessage localDataMessage = null;
    localParams.add(paramString1);
    localParams.add(paramShort1);
    localParams.add(paramInt1);
    localParams.add(paramInt2);
    localParams.add(paramString2);
    localParams.add(paramInt3);
    localParams.add(paramLong1);
    localParams.add(paramLong2);
    localParams.add(paramString3);
    localParams.add(paramString4);
    localParams.add(paramShort2);
    localDataMessage = createMessage((short)292, paramDestination, localParams);
    localDataMessage.setTimeout(600);
    localDataMessage.setUserData(paramObject);
    localDataMessage.setFlags((byte)2, (byte)0);
    if (paramFolderId != null) {
      localDataMessage.setFolder(paramFolderId.getId());
    }
    return new ImaResult(channel.send(localDataMessage));
  }
  
  /**
   * Reads the report data and then the folder id.
   */
  public ImaResult UserSummaryReport_R(DataMessage paramDataMessage, ImaData paramData, FolderId paramFolderId)
  {
    Object localObject = null;ImaResult localResult = null;
    if ((paramDataMessage != null) && (paramData != null) && (paramFolderId != null))
    {
      if (paramDataMessage.getStatus() == 2) {
        return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
      }
      if (paramDataMessage.getStatus() == 1) {
        return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
      }
      try
      {
        byte i = paramDataMessage.readByte();
        localResult = paramDataMessage.readResult();
        if (localResult.failed()) {
          return localResult;
        }
        if (i < 1) {
          return localResult;
        }
        paramData.read(paramDataMessage);
        paramFolderId.read(paramDataMessage);
        return localResult;
      }
      catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
      return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
    }
    return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
  }
  
  public ImaResult requestUserSummaryReportV2(Destination paramDestination, FolderId paramFolderId, String paramString1, short paramShort1, int paramInt1, int paramInt2, String paramString2, int paramInt3, long paramLong1, long paramLong2, String paramString3, String paramString4, short paramShort2, long paramLong3)
  {
    return requestUserSummaryReportV2(paramDestination, paramFolderId, paramString1, paramShort1, paramInt1, paramInt2, paramString2, paramInt3, paramLong1, paramLong2, paramString3, paramString4, paramShort2, paramLong3, null);
  }
  
  /**
   * The eleven fields plus one trailing long, with a 172800 timeout.
   */
  public ImaResult requestUserSummaryReportV2(Destination paramDestination, FolderId paramFolderId, String paramString1, short paramShort1, int paramInt1, int paramInt2, String paramString2, int paramInt3, long paramLong1, long paramLong2, String paramString3, String paramString4, short paramShort2, long paramLong3, Object paramObject)
  {
    ParameterBuffer localParams = new ParameterBuffer(); DataMessage localDataMessage = null;
    localParams.add(paramString1);
    localParams.add(paramShort1);
    localParams.add(paramInt1);
    localParams.add(paramInt2);
    localParams.add(paramString2);
    localParams.add(paramInt3);
    localParams.add(paramLong1);
    localParams.add(paramLong2);
    localParams.add(paramString3);
    localParams.add(paramString4);
    localParams.add(paramShort2);
    localParams.add(paramLong3);
    localDataMessage = createMessage((short)305, paramDestination, localParams);
    localDataMessage.setTimeout(172800);
    localDataMessage.setUserData(paramObject);
    localDataMessage.setFlags((byte)2, (byte)0);
    if (paramFolderId != null) {
      localDataMessage.setFolder(paramFolderId.getId());
    }
    return new ImaResult(channel.send(localDataMessage));
  }
  
  /**
   * Reads the report data and then the folder id.
   */
  public ImaResult UserSummaryReport_v2_R(DataMessage paramDataMessage, ImaData paramData, FolderId paramFolderId)
  {
    Object localObject = null;ImaResult localResult = null;
    if ((paramDataMessage != null) && (paramData != null) && (paramFolderId != null))
    {
      if (paramDataMessage.getStatus() == 2) {
        return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
      }
      if (paramDataMessage.getStatus() == 1) {
        return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
      }
      try
      {
        byte i = paramDataMessage.readByte();
        localResult = paramDataMessage.readResult();
        if (localResult.failed()) {
          return localResult;
        }
        if (i < 1) {
          return localResult;
        }
        paramData.read(paramDataMessage);
        paramFolderId.read(paramDataMessage);
        return localResult;
      }
      catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
      return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
    }
    return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
  }
  
  public ImaResult requestSystemSnapshot(Destination paramDestination, int paramInt, long paramLong, boolean paramBoolean, String paramString1, String paramString2, short paramShort)
  {
    return requestSystemSnapshot(paramDestination, paramInt, paramLong, paramBoolean, paramString1, paramString2, paramShort, null);
  }
  
  /**
   * Field order is int, long, boolean, string, string, short. There is no folder id argument, so
   * the message keeps the folder createMessage gave it.
   */
  public ImaResult requestSystemSnapshot(Destination paramDestination, int paramInt, long paramLong, boolean paramBoolean, String paramString1, String paramString2, short paramShort, Object paramObject)
  {
    ParameterBuffer localParams = new ParameterBuffer(); DataMessage localDataMessage = null;
    localParams.add(paramInt);
    localParams.add(paramLong);
    localParams.add(paramBoolean);
    localParams.add(paramString1);
    localParams.add(paramString2);
    localParams.add(paramShort);
    localDataMessage = createMessage((short)279, paramDestination, localParams);
    localDataMessage.setTimeout(600);
    localDataMessage.setUserData(paramObject);
    localDataMessage.setFlags((byte)2, (byte)0);
    return new ImaResult(channel.send(localDataMessage));
  }
  
  /**
   * Reads the report data and then the folder id.
   */
  public ImaResult SystemSnapshot_R(DataMessage paramDataMessage, ImaData paramData, FolderId paramFolderId)
  {
    Object localObject = null;ImaResult localResult = null;
    if ((paramDataMessage != null) && (paramData != null) && (paramFolderId != null))
    {
      if (paramDataMessage.getStatus() == 2) {
        return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
      }
      if (paramDataMessage.getStatus() == 1) {
        return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
      }
      try
      {
        byte i = paramDataMessage.readByte();
        localResult = paramDataMessage.readResult();
        if (localResult.failed()) {
          return localResult;
        }
        if (i < 1) {
          return localResult;
        }
        paramData.read(paramDataMessage);
        paramFolderId.read(paramDataMessage);
        return localResult;
      }
      catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
      return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
    }
    return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
  }
  
  public ImaResult requestCurrentUserLists(Destination paramDestination, int paramInt)
  {
    return requestCurrentUserLists(paramDestination, paramInt, null);
  }
  
  /**
   * One int, timeout 600.
   */
  public ImaResult requestCurrentUserLists(Destination paramDestination, int paramInt, Object paramObject)
  {
    ParameterBuffer localParams = new ParameterBuffer(); DataMessage localDataMessage = null;
    localParams.add(paramInt);
    localDataMessage = createMessage((short)261, paramDestination, localParams);
    localDataMessage.setTimeout(600);
    localDataMessage.setUserData(paramObject);
    localDataMessage.setFlags((byte)1, (byte)0);
    return new ImaResult(channel.send(localDataMessage));
  }
  
  /**
   * Decodes one string list.
   */
  public ImaResult CurrentUserReportLists_R(DataMessage paramDataMessage, List paramList)
  {
    Object localObject = null;ImaResult localResult = null;
    if ((paramDataMessage != null) && (paramList != null))
    {
      if (paramDataMessage.getStatus() == 2) {
        return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
      }
      if (paramDataMessage.getStatus() == 1) {
        return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
      }
      try
      {
        byte i = paramDataMessage.readByte();
        localResult = paramDataMessage.readResult();
        if (localResult.failed()) {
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
          paramDataMessage.skip(m - 2 * (str1.length() + 1));
          paramList.add(str1);
        }
        return localResult;
      }
      catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
      return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
    }
    return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
  }
  
  public ImaResult requestCurrentUserReport(Destination paramDestination, int paramInt, String paramString1, String paramString2, String paramString3, short paramShort)
  {
    return requestCurrentUserReport(paramDestination, paramInt, paramString1, paramString2, paramString3, paramShort, null);
  }
  
  /**
   * Field order is int, three strings, short. This request uses a 1800 timeout and first flag 2.
   */
  public ImaResult requestCurrentUserReport(Destination paramDestination, int paramInt, String paramString1, String paramString2, String paramString3, short paramShort, Object paramObject)
  {
    ParameterBuffer localParams = new ParameterBuffer(); DataMessage localDataMessage = null;
    localParams.add(paramInt);
    localParams.add(paramString1);
    localParams.add(paramString2);
    localParams.add(paramString3);
    localParams.add(paramShort);
    localDataMessage = createMessage((short)269, paramDestination, localParams);
    localDataMessage.setTimeout(1800);
    localDataMessage.setUserData(paramObject);
    localDataMessage.setFlags((byte)2, (byte)0);
    return new ImaResult(channel.send(localDataMessage));
  }
  
  /**
   * Reads the report data and then the folder id.
   */
  public ImaResult CurrentUserReport_R(DataMessage paramDataMessage, ImaData paramData, FolderId paramFolderId)
  {
    Object localObject = null;ImaResult localResult = null;
    if ((paramDataMessage != null) && (paramData != null) && (paramFolderId != null))
    {
      if (paramDataMessage.getStatus() == 2) {
        return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
      }
      if (paramDataMessage.getStatus() == 1) {
        return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
      }
      try
      {
        byte i = paramDataMessage.readByte();
        localResult = paramDataMessage.readResult();
        if (localResult.failed()) {
          return localResult;
        }
        if (i < 1) {
          return localResult;
        }
        paramData.read(paramDataMessage);
        paramFolderId.read(paramDataMessage);
        return localResult;
      }
      catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
      return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
    }
    return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
  }
  
  public ImaResult requestUserReportState(Destination paramDestination)
  {
    return requestUserReportState(paramDestination, null);
  }
  
  /**
   * Empty parameter buffer, timeout 10.
   */
  public ImaResult requestUserReportState(Destination paramDestination, Object paramObject)
  {
    DataMessage localDataMessage = createMessage((short)265, paramDestination, new ParameterBuffer());
    localDataMessage.setTimeout(10);
    localDataMessage.setUserData(paramObject);
    localDataMessage.setFlags((byte)1, (byte)0);
    return new ImaResult(channel.send(localDataMessage));
  }
  
  /**
   * Decodes one ImaData value.
   */
  public ImaResult GetUserReportState_R(DataMessage paramDataMessage, ImaData paramData)
  {
    Object localObject = null;ImaResult localResult = null;
    if ((paramDataMessage != null) && (paramData != null))
    {
      if (paramDataMessage.getStatus() == 2) {
        return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
      }
      if (paramDataMessage.getStatus() == 1) {
        return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
      }
      try
      {
        byte i = paramDataMessage.readByte();
        localResult = paramDataMessage.readResult();
        if (localResult.failed()) {
          return localResult;
        }
        if (i < 1) {
          return localResult;
        }
        paramData.read(paramDataMessage);
        return localResult;
      }
      catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
      return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
    }
    return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
  }
  
  public ImaResult setUserReportState(Destination paramDestination, int paramInt)
  {
    return setUserReportState(paramDestination, paramInt, null);
  }
  
  /**
   * One int, timeout 10.
   */
  public ImaResult setUserReportState(Destination paramDestination, int paramInt, Object paramObject)
  {
    ParameterBuffer localParams = new ParameterBuffer(); DataMessage localDataMessage = null;
    localParams.add(paramInt);
    localDataMessage = createMessage((short)266, paramDestination, localParams);
    localDataMessage.setTimeout(10);
    localDataMessage.setUserData(paramObject);
    localDataMessage.setFlags((byte)1, (byte)0);
    return new ImaResult(channel.send(localDataMessage));
  }
  
  /**
   * Only the result is decoded; the leading byte is read and ignored.
   */
  public ImaResult SetUserReportState_R(DataMessage paramDataMessage)
  {
    Object localObject = null;ImaResult localResult = null;
    if (paramDataMessage == null) {
      return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
    }
    if (paramDataMessage.getStatus() == 2) {
      return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
    }
    if (paramDataMessage.getStatus() == 1) {
      return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
    }
    try
    {
      paramDataMessage.readByte();
      localResult = paramDataMessage.readResult();
      if (localResult.failed()) {
        return localResult;
      }
      return localResult;
    }
    catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
    return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
  }
  
  public ImaResult requestLocalDbTimeSpan(Destination paramDestination, FolderId paramFolderId)
  {
    return requestLocalDbTimeSpan(paramDestination, paramFolderId, (Object)null);
  }
  
  /**
   * No parameters. Only the folder id, when non-null, narrows the request beyond its message code.
   */
  public ImaResult requestLocalDbTimeSpan(Destination paramDestination, FolderId paramFolderId, Object paramObject)
  {
    DataMessage localDataMessage = createMessage((short)296, paramDestination, new ParameterBuffer());
    localDataMessage.setTimeout(10);
    localDataMessage.setUserData(paramObject);
    localDataMessage.setFlags((byte)1, (byte)0);
    if (paramFolderId != null) {
      localDataMessage.setFolder(paramFolderId.getId());
    }
    return new ImaResult(channel.send(localDataMessage));
  }
  
  /**
   * Reads two ImaTime values in reply order, the first into paramTime1 and the second into
   * paramTime2. A message that ends after the first leaves paramTime2 unchanged.
   */
  public ImaResult LocalDBTimeSpan_R(DataMessage paramDataMessage, ImaTime paramTime1, ImaTime paramTime2)
  {
    Object localObject = null;ImaResult localResult = null;
    if ((paramDataMessage != null) && (paramTime1 != null) && (paramTime2 != null))
    {
      if (paramDataMessage.getStatus() == 2) {
        return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
      }
      if (paramDataMessage.getStatus() == 1) {
        return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
      }
      try
      {
        byte i = paramDataMessage.readByte();
        localResult = paramDataMessage.readResult();
        if (localResult.failed()) {
          return localResult;
        }
        if (i < 1) {
          return localResult;
        }
        paramTime1.read(paramDataMessage);
        paramTime2.read(paramDataMessage);
        return localResult;
      }
      catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
      return new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
    }
    return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
  }
}
