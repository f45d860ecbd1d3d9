/*
 * Turns calls into outgoing command messages and decodes the replies. Each sender writes its
 * arguments in a fixed order into a fresh CommandBuffer. It then wraps the buffer under a short
 * command code, either as an ImaEvent from createMessageWithHandle or as an ImaEvent2 from
 * createNotificationWithHandle tagged with service id 2 or 4. It returns the inherited sendMessage
 * value inside an OperationResult. The read methods take a reply ImaEvent, map status 2 to timeout
 * and status 1 to unknown failure, then read the result code and any fields after it in the order
 * the peer wrote them. The class declares no fields of its own.
 */
package com.pelvaro.ima.Ext.commands;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.VersionedItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.Framework.sal.ServiceAccessLayer;
import com.pelvaro.ima.Ext.UserSAL.AccountEntry;
import com.pelvaro.ima.Ext.UserSAL.UserEntry;
import com.pelvaro.ima.Ext.UserSAL.EntryFlags;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class SessionCommands extends ServiceAccessLayer
{
  public SessionCommands(EventPlugin paramEventPlugin)
  {
    // The plugin and the constant 22 are handed to ServiceAccessLayer, which supplies the message
    // creation and sending used by every method here.
    super(paramEventPlugin, (short)22);
  }

  /**
   * Writes the element count, then each element's domain key, a name and paramInt. Elements that
   * are not UserEntry are cast to the account entry class d, so any other type throws ClassCastException.
   */
  public OperationResult listEntries(Vector paramVector, int paramInt, Scorer paramScorer)
  {
    OperationResult localOperationResult = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
    CommandBuffer localCommandBuffer = new CommandBuffer();
    // The count comes first so the reader knows how many key, name and paramInt triples follow; an
    // empty vector sends just 0.
    localCommandBuffer.writeInt(paramVector.size());
    Enumeration localEnumeration = paramVector.elements();
    while (localEnumeration.hasMoreElements())
    {
      Object element = localEnumeration.nextElement();
      String str;
      if ((element instanceof UserEntry))
      {
        UserEntry localUserEntry = (UserEntry)element;
        str = localUserEntry.getFullName();
        localCommandBuffer.writeString(localUserEntry.getDomainKey());
        String userName = localUserEntry.getUserName();
        // For a user with a non-empty user name, the whole result is upper-cased: full name
        // "corp\old" with user "new" becomes "CORP\NEW". With no backslash, indexOf gives -1, the
        // prefix is empty and only "NEW" is sent.
        if (!userName.equals(""))
        {
          int j = -1;
          // keep the domain part up to and including the backslash, then append the user name
          String domainPrefix = str.substring(0, str.indexOf("\\") + 1);
          str = new StringBuffer().append(domainPrefix).append(userName).toString();
          str = str.toUpperCase();
        }
      }
      else
      {
        AccountEntry localAccountEntry = (AccountEntry)element;
        localCommandBuffer.writeString(localAccountEntry.getDomainKey());
        str = localAccountEntry.getFullName();
      }
      localCommandBuffer.writeString(str);
      localCommandBuffer.writeInt(paramInt);
    }
    ImaEvent localImaEvent = createMessageWithHandle((short)26, paramScorer, localCommandBuffer);
    // OUT_OF_MEMORY is preset so that a null event, which is then never sent, is reported that
    // way; otherwise the result is what sendMessage returns. reset, updateEntries and removeEntry
    // follow the same pattern.
    int i = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
    if (localImaEvent != null)
      i = sendMessage(localImaEvent);
    localOperationResult.value = i;
    return localOperationResult;
  }

  /**
   * Writes the entry count, then for each AccountEntry its domain key, its toString text, the flag
   * as 1 or 0, paramInt and a rank list. For paramInt 1 or 3 the rank list is only a 0 count and
   * paramArrayList is never read. Otherwise every entry carries the same ranks from
   * paramArrayList, count first.
   */
  public OperationResult setItems(Vector paramVector, int paramInt, Scorer paramScorer, boolean paramBoolean, ArrayList paramArrayList)
  {
    OperationResult localOperationResult = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
    CommandBuffer localCommandBuffer = new CommandBuffer();
    int i = paramVector.size();
    localCommandBuffer.writeInt(i);
    for (int j = 0; j < i; j++)
    {
      AccountEntry localAccountEntry = (AccountEntry)paramVector.elementAt(j);
      localCommandBuffer.writeString(localAccountEntry.getDomainKey());
      localCommandBuffer.writeString(localAccountEntry.toString());
      if (paramBoolean)
        localCommandBuffer.writeInt(1);
      else
        localCommandBuffer.writeInt(0);
      localCommandBuffer.writeInt(paramInt);
      int k;
      int n;
      if ((paramInt == 3) || (paramInt == 1))
      {
        localCommandBuffer.writeInt(0);
      }
      else
      {
        k = paramArrayList.size();
        localCommandBuffer.writeInt(k);
        for (n = 0; n < k; n++)
        {
          VersionedItem localVersionedItem = (VersionedItem)paramArrayList.get(n);
          localCommandBuffer.writeInt(localVersionedItem.getRank());
        }
      }
    }
    ImaEvent2 localImaEvent2 = createNotificationWithHandle((short)67, paramScorer, localCommandBuffer);
    // Sent as a notification tagged with service id 2; the 50-entry threshold below counts
    // paramVector entries.
    localImaEvent2.setServiceId((short)2);
    // batches of 50 or more entries are marked in the payload
    localImaEvent2.setPayload(i >= 50 ? Boolean.TRUE : null);
    int m = sendMessage(localImaEvent2);
    localOperationResult.value = m;
    return localOperationResult;
  }

  public OperationResult reset(Scorer paramScorer)
  {
    OperationResult localOperationResult = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
    CommandBuffer localCommandBuffer = new CommandBuffer();
    ImaEvent localImaEvent = createMessageWithHandle((short)29, paramScorer, localCommandBuffer);
    int i = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
    if (localImaEvent != null)
      i = sendMessage(localImaEvent);
    localOperationResult.value = i;
    return localOperationResult;
  }

  /**
   * Decodes a reply whose body is a result code, then, on success, a boolean into
   * paramBooleanValue and an AccountEntry loaded with argument 7. A body shorter than expected
   * makes a read throw ArrayIndexOutOfBoundsException, which is turned into OUT_OF_MEMORY;
   * anything already stored in the out parameters stays.
   */
  public OperationResult readValue(ImaEvent paramImaEvent, BooleanValue paramBooleanValue, AccountEntry paramAccountEntry)
  {
    if (paramImaEvent.getStatus() == 2)
      return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
    if (paramImaEvent.getStatus() == 1)
      return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
    OperationResult localOperationResult = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
    try
    {
      localOperationResult = paramImaEvent.readBfValue();
      if (localOperationResult.value == OperationResult.IMA_RESULT_SUCCESS)
      {
        paramBooleanValue.value = paramImaEvent.readBoolean();
        paramAccountEntry.load(paramImaEvent, 7);
      }
    }
    catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException)
    {
      // If readBfValue itself threw, this sets the fresh SUCCESS result created above; otherwise
      // it overwrites the code that readBfValue returned.
      localOperationResult.value = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
    }
    return localOperationResult;
  }

  /**
   * Writes the node count, then each node's type value as a long in array order, and sends it as
   * command code 27.
   */
  public OperationResult updateEntries(ResourceTreeNode[] paramArrayOfResourceTreeNode, Scorer paramScorer)
  {
    OperationResult localOperationResult = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
    CommandBuffer localCommandBuffer = new CommandBuffer();
    localCommandBuffer.writeInt(paramArrayOfResourceTreeNode.length);
    for (int i = 0; i < paramArrayOfResourceTreeNode.length; i++)
      localCommandBuffer.writeLong(paramArrayOfResourceTreeNode[i].getTypeValue().value);
    ImaEvent localImaEvent = createMessageWithHandle((short)27, paramScorer, localCommandBuffer);
    int j = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
    if (localImaEvent != null)
    {
      // 30 << 4 is 480, a fixed timeout whatever the node count. The payload uses the same 50-item
      // threshold as setItems, and both are set only when an event was created.
      localImaEvent.setTimeout(30 << 4);
      localImaEvent.setPayload(paramArrayOfResourceTreeNode.length >= 50 ? Boolean.TRUE : null);
      j = sendMessage(localImaEvent);
    }
    localOperationResult.value = j;
    return localOperationResult;
  }

  /**
   * Writes the long key, then paramInt, and sends code 28.
   */
  public OperationResult removeEntry(long paramLong, int paramInt, Scorer paramScorer)
  {
    OperationResult localOperationResult = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
    CommandBuffer localCommandBuffer = new CommandBuffer();
    localCommandBuffer.writeLong(paramLong);
    localCommandBuffer.writeInt(paramInt);
    ImaEvent localImaEvent = createMessageWithHandle((short)28, paramScorer, localCommandBuffer);
    int i = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
    if (localImaEvent != null)
      i = sendMessage(localImaEvent);
    localOperationResult.value = i;
    return localOperationResult;
  }

  /**
   * Copies each VersionedItem's rank into an array of the same length and order. An empty list
   * gives an empty array, and an element of any other type throws ClassCastException.
   */
  public static int[] toIntArray(ArrayList paramArrayList)
  {
    int i = paramArrayList.size();
    int[] arrayOfInt = new int[i];
    for (int j = 0; j < i; j++)
      arrayOfInt[j] = ((VersionedItem)paramArrayList.get(j)).getRank();
    return arrayOfInt;
  }

  /**
   * toIntArray runs before the mode is looked at, so the list is read even when paramInt is 1 or 3
   * and setEntryArray then ignores the ranks.
   */
  public OperationResult setEntryList(long paramLong, int paramInt, Scorer paramScorer, boolean paramBoolean, ArrayList paramArrayList)
  {
    return setEntryArray(paramLong, paramInt, paramScorer, paramBoolean, toIntArray(paramArrayList));
  }

  /**
   * Single-entry form of the setItems record, keyed by a long instead of a domain key and without
   * the name string: key, flag as 1 or 0, paramInt, then the rank list.
   */
  public OperationResult setEntryArray(long paramLong, int paramInt, Scorer paramScorer, boolean paramBoolean, int[] paramArrayOfInt)
  {
    OperationResult localOperationResult = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
    CommandBuffer localCommandBuffer = new CommandBuffer();
    localCommandBuffer.writeLong(paramLong);
    if (paramBoolean)
      localCommandBuffer.writeInt(1);
    else
      localCommandBuffer.writeInt(0);
    localCommandBuffer.writeInt(paramInt);
    // Modes 1 and 3 always send an empty rank list, and a null array also sends a 0 count.
    // Example: mode 2 with {4, 9} writes 2, 4, 9.
    if ((paramInt == 1) || (paramInt == 3))
    {
      localCommandBuffer.writeInt(0);
    }
    else if (paramArrayOfInt != null)
    {
      int i = paramArrayOfInt.length;
      localCommandBuffer.writeInt(i);
      for (int j = 0; j < i; j++)
      {
        int k = paramArrayOfInt[j];
        localCommandBuffer.writeInt(k);
      }
    }
    else
    {
      localCommandBuffer.writeInt(0);
    }
    // Sent as notification code 69 with service id 2.
    ImaEvent2 localImaEvent2 = createNotificationWithHandle((short)69, paramScorer, localCommandBuffer);
    localImaEvent2.setServiceId((short)2);
    int m = sendMessage(localImaEvent2);
    localOperationResult.value = m;
    return localOperationResult;
  }

  /**
   * Reads only the result code, for replies that carry nothing after it; a body too short to hold
   * the code yields OUT_OF_MEMORY.
   */
  public OperationResult checkResult(ImaEvent paramImaEvent)
  {
    if (paramImaEvent.getStatus() == 2)
      return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
    if (paramImaEvent.getStatus() == 1)
      return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
    OperationResult localOperationResult = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
    try
    {
      localOperationResult = paramImaEvent.readBfValue();
    }
    catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException)
    {
      localOperationResult.value = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
    }
    return localOperationResult;
  }

  public OperationResult readEntry(ImaEvent paramImaEvent, StringValue paramStringValue)
  {
    if (paramImaEvent.getStatus() == 2)
      return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
    if (paramImaEvent.getStatus() == 1)
      return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
    OperationResult localOperationResult = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
    try
    {
      localOperationResult = paramImaEvent.readBfValue();
      // The && keeps the boolean from being read when the result is not a success. The string is
      // stored only if that boolean is true, so on false or on failure paramStringValue keeps its
      // previous value.
      if ((localOperationResult.isSuccess()) && (paramImaEvent.readBoolean()))
        paramStringValue.value = paramImaEvent.readStringOrEmpty();
    }
    catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException)
    {
      localOperationResult.value = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
    }
    return localOperationResult;
  }

  /**
   * Same as touchEntryWith with a null payload.
   */
  public OperationResult touchEntry(Scorer paramScorer, long paramLong)
  {
    return touchEntryWith(paramScorer, paramLong, null);
  }

  /**
   * Writes only the long key and sends it as notification code 71 on service id 2, with
   * paramObject attached as the event payload.
   */
  public OperationResult touchEntryWith(Scorer paramScorer, long paramLong, Object paramObject)
  {
    OperationResult localOperationResult = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
    CommandBuffer localCommandBuffer = new CommandBuffer();
    localCommandBuffer.writeLong(paramLong);
    ImaEvent2 localImaEvent2 = createNotificationWithHandle((short)71, paramScorer, localCommandBuffer);
    localImaEvent2.setServiceId((short)2);
    localImaEvent2.setPayload(paramObject);
    int i = sendMessage(localImaEvent2);
    localOperationResult.value = i;
    return localOperationResult;
  }

  /**
   * Parses the reply through readCounts into a temporary PathInfo. Only when that result is
   * success does it pass the values on: the sink's flag is the inverse of hidden, its count is the
   * mode field, and indexes are set only when more than zero ids were read. On any other result
   * the sink is not called.
   */
  public OperationResult readDetails(ImaEvent paramImaEvent, ValueSink paramValueSink)
  {
    // These checks repeat the ones in readCounts, so a failed status returns before a PathInfo is
    // allocated.
    if (paramImaEvent.getStatus() == 2)
      return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
    if (paramImaEvent.getStatus() == 1)
      return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
    OperationResult localOperationResult1 = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
    PathInfo localPathInfo = new PathInfo();
    OperationResult localOperationResult2 = readCounts(paramImaEvent, localPathInfo);
    if (localOperationResult2.value == OperationResult.IMA_RESULT_SUCCESS)
    {
      paramValueSink.setFlag(!localPathInfo.hidden);
      paramValueSink.setCount(localPathInfo.mode);
      if (localPathInfo.count > 0)
        paramValueSink.setIndexes(localPathInfo.ids);
    }
    return localOperationResult2;
  }

  /**
   * Reply layout after the result code: an int that means hidden only when it equals 1, an int
   * mode, an int count, then count ints. Example: 1, 4, 2, 10, 20 gives hidden true, mode 4, count
   * 2 and ids {10, 20}. With a count of 0 or below, ids is left as it was.
   */
  public OperationResult readCounts(ImaEvent paramImaEvent, PathInfo paramPathInfo)
  {
    if (paramImaEvent.getStatus() == 2)
      return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
    if (paramImaEvent.getStatus() == 1)
      return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
    OperationResult localOperationResult = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
    try
    {
      localOperationResult = paramImaEvent.readBfValue();
    }
    catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException1)
    {
      localOperationResult.value = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
    }
    // The fields are read in a separate try even when the result code is not success or could not
    // be read, so paramPathInfo may be partly filled; a short body still ends in OUT_OF_MEMORY.
    try
    {
      int i = paramImaEvent.readInt();
      if (i == 1)
        paramPathInfo.hidden = true;
      else
        paramPathInfo.hidden = false;
      int j = paramImaEvent.readInt();
      paramPathInfo.mode = j;
      i = paramImaEvent.readInt();
      paramPathInfo.count = i;
      if (i > 0)
      {
        int[] arrayOfInt = new int[i];
        for (int k = 0; k < i; k++)
        {
          j = paramImaEvent.readInt();
          arrayOfInt[k] = j;
        }
        paramPathInfo.ids = arrayOfInt;
      }
    }
    catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException2)
    {
      localOperationResult.value = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
    }
    return localOperationResult;
  }

  /**
   * Writes paramBoolean followed by a constant true and sends code 75 on service id 2.
   */
  public OperationResult setEnabled(Scorer paramScorer, boolean paramBoolean)
  {
    OperationResult localOperationResult = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
    CommandBuffer localCommandBuffer = new CommandBuffer();
    localCommandBuffer.writeBoolean(paramBoolean);
    localCommandBuffer.writeBoolean(true);
    ImaEvent2 localImaEvent2 = createNotificationWithHandle((short)75, paramScorer, localCommandBuffer);
    localImaEvent2.setServiceId((short)2);
    int i = sendMessage(localImaEvent2);
    localOperationResult.value = i;
    return localOperationResult;
  }

  /**
   * Same two-boolean layout as setEnabled, differing only in code 90 and service id 4.
   */
  public OperationResult clearEnabled(Scorer paramScorer, boolean paramBoolean)
  {
    OperationResult localOperationResult = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
    CommandBuffer localCommandBuffer = new CommandBuffer();
    localCommandBuffer.writeBoolean(paramBoolean);
    localCommandBuffer.writeBoolean(true);
    ImaEvent2 localImaEvent2 = createNotificationWithHandle((short)90, paramScorer, localCommandBuffer);
    localImaEvent2.setServiceId((short)4);
    int i = sendMessage(localImaEvent2);
    localOperationResult.value = i;
    return localOperationResult;
  }

  /**
   * Each entry is written like in setItems, but its ranks come from paramVector1 as Integers and
   * the three values of paramEntryFlags follow. One key table for the whole message comes after
   * all entries.
   */
  public OperationResult pushEntries(Vector paramVector, int paramInt, Scorer paramScorer, boolean paramBoolean, EntryFlags paramEntryFlags, Vector paramVector1, Hashtable paramHashtable)
  {
    OperationResult localOperationResult = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
    CommandBuffer localCommandBuffer = new CommandBuffer();
    int i = paramVector.size();
    localCommandBuffer.writeInt(i);
    Enumeration localEnumeration;
    for (int j = 0; j < i; j++)
    {
      AccountEntry localAccountEntry = (AccountEntry)paramVector.elementAt(j);
      localCommandBuffer.writeString(localAccountEntry.getDomainKey());
      localCommandBuffer.writeString(localAccountEntry.toString());
      if (paramBoolean)
        localCommandBuffer.writeInt(1);
      else
        localCommandBuffer.writeInt(0);
      localCommandBuffer.writeInt(paramInt);
      int k;
      int m;
      // As in setItems, modes 3 and 1 send an empty rank list and leave paramVector1 unread;
      // otherwise each of its elements must be an Integer.
      if ((paramInt == 3) || (paramInt == 1))
      {
        localCommandBuffer.writeInt(0);
      }
      else
      {
        k = paramVector1.size();
        localCommandBuffer.writeInt(k);
        for (m = 0; m < k; m++)
        {
          localCommandBuffer.writeInt(((Integer)paramVector1.get(m)).intValue());
        }
      }
      // The same three values are written after every entry's rank list.
      localCommandBuffer.writeString(paramEntryFlags.getFirstValue());
      localCommandBuffer.writeString(paramEntryFlags.getSecondValue());
      localCommandBuffer.writeString(paramEntryFlags.getThirdValue());
    }
    // The key table follows the same mode rule: modes 1 and 3 write a 0 count and do not read
    // paramHashtable.
    if ((paramInt == 3) || (paramInt == 1))
    {
      localCommandBuffer.writeInt(0);
    }
    else
    {
      localCommandBuffer.writeInt(paramHashtable.size());
      // Each table entry is a HexId key written with writePayload, then the size and Integer
      // contents of its Vector value. Hashtable.keys has no fixed order, so the table entries may
      // be written in any order.
      localEnumeration = paramHashtable.keys();
      while (localEnumeration.hasMoreElements())
      {
        HexId localHexId1 = (HexId)localEnumeration.nextElement();
        Vector localVector = (Vector)paramHashtable.get(localHexId1);
        localCommandBuffer.writePayload(localHexId1);
        int m = localVector.size();
        localCommandBuffer.writeInt(m);
        for (int n = 0; n < m; n++)
        {
          localCommandBuffer.writeInt(((Integer)localVector.get(n)).intValue());
        }
      }
    }
    ImaEvent2 localImaEvent2 = createNotificationWithHandle((short)87, paramScorer, localCommandBuffer);
    localImaEvent2.setServiceId((short)4);
    // timeout grows with the number of table entries (one step per 32)
    int i1 = 2;
    // Example: 100 table entries give 2 + (100 >> 5) = 5 and a timeout of 150. Up to 31 entries,
    // or a null table, stay at 60.
    if (paramHashtable != null)
      i1 += paramHashtable.size() >> 5;
    localImaEvent2.setTimeout(30 * i1);
    localImaEvent2.setPayload(i >= 50 ? Boolean.TRUE : null);
    int i2 = sendMessage(localImaEvent2);
    localOperationResult.value = i2;
    return localOperationResult;
  }

  /**
   * Same as the three-argument pushEntry with a null payload.
   */
  public OperationResult pushEntry(Scorer paramScorer, long paramLong)
  {
    return pushEntry(paramScorer, paramLong, null);
  }

  /**
   * Writes only the long key and sends notification code 89 on service id 4, with a fixed timeout
   * of 60, the smallest value pushEntries can compute.
   */
  public OperationResult pushEntry(Scorer paramScorer, long paramLong, Object paramObject)
  {
    OperationResult localOperationResult = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
    CommandBuffer localCommandBuffer = new CommandBuffer();
    localCommandBuffer.writeLong(paramLong);
    ImaEvent2 localImaEvent2 = createNotificationWithHandle((short)89, paramScorer, localCommandBuffer);
    localImaEvent2.setServiceId((short)4);
    localImaEvent2.setTimeout(60);
    localImaEvent2.setPayload(paramObject);
    int i = sendMessage(localImaEvent2);
    localOperationResult.value = i;
    return localOperationResult;
  }

  /**
   * Delegates to pushEntryListWith with a null payload.
   */
  public OperationResult pushEntryList(long paramLong, int paramInt1, Scorer paramScorer, boolean paramBoolean, EntryFlags paramEntryFlags, Vector paramVector, Hashtable paramHashtable)
  {
    return pushEntryListWith(paramLong, paramInt1, paramScorer, paramBoolean, paramEntryFlags, paramVector, paramHashtable, null);
  }

  /**
   * Layout: key, flag, mode, rank list, key table, then the three values once at the end.
   * pushEntries instead writes the values per entry and before the table.
   */
  public OperationResult pushEntryListWith(long paramLong, int paramInt, Scorer paramScorer, boolean paramBoolean, EntryFlags paramEntryFlags, Vector paramVector, Hashtable paramHashtable, Object paramObject)
  {
    OperationResult localOperationResult = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
    CommandBuffer localCommandBuffer = new CommandBuffer();
    localCommandBuffer.writeLong(paramLong);
    if (paramBoolean)
      localCommandBuffer.writeInt(1);
    else
      localCommandBuffer.writeInt(0);
    localCommandBuffer.writeInt(paramInt);
    int i;
    Enumeration localEnumeration;
    // Modes 1 and 3 write a 0 count for both the rank list and the key table, so paramVector and
    // paramHashtable are read only for other modes.
    if ((paramInt == 1) || (paramInt == 3))
    {
      localCommandBuffer.writeInt(0);
    }
    else
    {
      i = paramVector.size();
      localCommandBuffer.writeInt(i);
      for (int j = 0; j < i; j++)
      {
        int n = ((Integer)paramVector.get(j)).intValue();
        localCommandBuffer.writeInt(n);
      }
    }
    if ((paramInt == 1) || (paramInt == 3))
    {
      localCommandBuffer.writeInt(0);
    }
    else
    {
      localCommandBuffer.writeInt(paramHashtable.size());
      localEnumeration = paramHashtable.keys();
      while (localEnumeration.hasMoreElements())
      {
        HexId localHexId1 = (HexId)localEnumeration.nextElement();
        Vector localVector = (Vector)paramHashtable.get(localHexId1);
        localCommandBuffer.writePayload(localHexId1);
        i = localVector.size();
        localCommandBuffer.writeInt(i);
        for (int i1 = 0; i1 < i; i1++)
        {
          Integer localInteger = (Integer)localVector.get(i1);
          int m = localInteger.intValue();
          localCommandBuffer.writeInt(m);
        }
      }
    }
    // The three EntryFlags values are written in every mode, so paramEntryFlags is dereferenced
    // even when the lists are skipped.
    localCommandBuffer.writeString(paramEntryFlags.getFirstValue());
    localCommandBuffer.writeString(paramEntryFlags.getSecondValue());
    localCommandBuffer.writeString(paramEntryFlags.getThirdValue());
    ImaEvent2 localImaEvent2 = createNotificationWithHandle((short)88, paramScorer, localCommandBuffer);
    localImaEvent2.setServiceId((short)4);
    // Same timeout rule as pushEntries: 30 times (2 plus one per full 32 table entries).
    int k = 2;
    if (paramHashtable != null)
      k += paramHashtable.size() >> 5;
    localImaEvent2.setTimeout(30 * k);
    localImaEvent2.setPayload(paramObject);
    int i2 = sendMessage(localImaEvent2);
    localOperationResult.value = i2;
    return localOperationResult;
  }

  /**
   * Sends notification code 91 on service id 4 with an empty buffer.
   */
  public OperationResult flushEntries(Scorer paramScorer)
  {
    OperationResult localOperationResult = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
    CommandBuffer localCommandBuffer = new CommandBuffer();
    ImaEvent2 localImaEvent2 = createNotificationWithHandle((short)91, paramScorer, localCommandBuffer);
    localImaEvent2.setServiceId((short)4);
    int i = sendMessage(localImaEvent2);
    localOperationResult.value = i;
    return localOperationResult;
  }
}
