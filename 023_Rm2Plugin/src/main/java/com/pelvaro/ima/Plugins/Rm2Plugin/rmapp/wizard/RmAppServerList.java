/*
 * Keeps per-application values for each server, keyed by server name with RmAppEntry values, plus
 * a dirty flag. The add, remove and set methods mark the list dirty; deserialize fills it from an
 * event and clears the flag. Server names and HexIds are converted through DocumentUtils in both
 * directions.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.rmapp.wizard;

import com.pelvaro.ima.Ext.Framework.DataTypes.ByteArrayValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ShortValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;

import java.util.Enumeration;
import java.util.Hashtable;

public class RmAppServerList extends Hashtable
{
  private boolean dirty = false;

  public void serialize(CommandBuffer outData, short protocol)
  {
    CommandBuffer data = new CommandBuffer();
    writeEntries(data);

    // the entries go out once as an embedded block and once directly
    outData.writeBytes(data.toByteArray());

    Object tempList = null;
    writeEntries(outData);
  }

  /**
   * Writes a short count, then for each entry the server's HexId and its value string. The order
   * is Hashtable key order, not insertion order, and more than 32767 entries would wrap the short
   * count.
   */
  private void writeEntries(CommandBuffer out)
  {
    out.writeShort((short)size());
    Enumeration serverEnum = keys();
    while (serverEnum.hasMoreElements()) {
      String serverId = (String)serverEnum.nextElement();
      RmAppEntry entry = (RmAppEntry)get(serverId);
      out.writePayload(new HexId(DocumentUtils.getInstance().getIdByName(serverId)));
      out.writeString(entry.getValue());
    }
  }

  public void deserialize(ImaEvent inData, short protocol)
  {
    // A leading byte-array value is read and ignored before the short entry count.
    ByteArrayValue fid = new ByteArrayValue(0);
    ShortValue size = new ShortValue();
    StringValue tempString = new StringValue();
    HexId serverid = new HexId(0L);
    fid.readFrom(inData);
    size.readFrom(inData);
    short len = size.value;
    while (len-- > 0) {
      serverid.readFrom(inData);
      tempString.readFrom(inData);
      // A missing string becomes empty, because the RmAppEntry constructor needs non-null text.
      if (tempString.value == null) {
        tempString.value = "";
      }
      String keyString = DocumentUtils.getInstance().getNameById(serverid.getLow());
      // Ids with no known name are skipped. Entries already present are kept, and a repeated name
      // overwrites the earlier one.
      if (keyString != null) {
        RmAppEntry entry = new RmAppEntry(keyString, tempString.value);
        put(keyString, entry);
      }
    }
    setDirty(false);
  }

  public void addServers(String[] mfServers)
  {
    for (int i = 0; i < mfServers.length; i++) {
      // Existing servers keep their values; the list is marked dirty even when nothing was added.
      if (!containsKey(mfServers[i])) {
        RmAppEntry entry = new RmAppEntry(mfServers[i]);
        put(mfServers[i], entry);
      }
    }
    setDirty(true);
  }

  public void removeServers(String[] mfServers) {
    for (int i = 0; i < mfServers.length; i++)
      if (containsKey(mfServers[i]))
        remove(mfServers[i]);
    setDirty(true);
  }

  public void setValueForServers(String valueString, String[] mfServers)
  {
    for (int i = 0; i < mfServers.length; i++) {
      RmAppEntry entry = (RmAppEntry)get(mfServers[i]);
      if (entry == null) {
        // Missing servers get a new empty entry first. A null valueString leaves old values as
        // they are and new entries empty.
        entry = new RmAppEntry(mfServers[i]);
        put(mfServers[i], entry);
      }
      entry.setValue(valueString);
    }

    setDirty(true);
  }

  public String getValue(String mfServer) {
    // An unknown server yields an empty string, not null.
    String embedString = "";
    RmAppEntry entry = (RmAppEntry)get(mfServer);
    if (entry != null) {
      embedString = entry.getValue();
    }
    return embedString;
  }

  protected void onLoad()
  {
  }

  public String toString()
  {
    return "RMAppServerList: ";
  }

  public void setDirty(boolean flag) {
    this.dirty = flag;
  }

  public boolean isDirty() {
    return this.dirty;
  }
}
