package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

import com.pelvaro.ima.Ext.Framework.callbacks.LabeledItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.MFServerSAL.ServerCapabilityV2;

/**
 * Wrapper for HexId for use in comboboxes
 */
class ServerItem
  implements LabeledItem
{
  private String name;
  private HexId key;
  private int index;
  private ServerCapabilityV2 server;

  public ServerItem (String name, HexId key, int index)
  {
    super();
    this.name = name;
    this.key = key;
    this.index = index;
  }

  /**
   * @return the server
   */
  public ServerCapabilityV2 getServer ()
  {
    return this.server;
  }

  /**
   * @param server
   *          the server to set
   */
  public void setServer (ServerCapabilityV2 server)
  {
    this.server = server;
  }

  /**
   * @return the key
   */
  public HexId getKey ()
  {
    return this.key;
  }

  /**
   * @param key
   *          the key to set
   */
  public void setKey (HexId key)
  {
    this.key = key;
  }

  /**
   * @return the index
   */
  public int getIndex ()
  {
    return this.index;
  }

  /**
   * @param index
   *          the index to set
   */
  public void setIndex (int index)
  {
    this.index = index;
  }
  
  /**
   * Title, label, name and toString all return the same name, so the combo box shows it whichever
   * accessor the renderer uses.
   */
  public String getTitle()
  {
    return this.name;
  }

  public String toString() { return this.name; }

  public String getValue() { return this.name; }

  public String getDisplayText() { return this.name; }

  public String getName() {
    return this.name;
  }

  public String getLabel() {
    return this.name;
  }

  /**
   * Compares only the keys' values; name, index and server are ignored. Throws
   * NullPointerException if either key is null.
   */
  public boolean sameKeyAs (ServerItem item)
  {
    return (item.getKey().value == this.key.value);
  }
}
