package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

import com.pelvaro.ima.Ext.Framework.Core.ListItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ServerId;
import com.pelvaro.ima.Ext.MFServerSAL.ServerInfo;

/**
 * Wrapper for ServerId for use in comboboxes
 */
class ServerItem
  implements ListItem
{
  private String name;
  private ServerId key;
  private int index;
  private ServerInfo server;

  public ServerItem (String name, ServerId key, int index)
  {
    super();
    this.name = name;
    this.key = key;
    this.index = index;
  }

  /**
   * @return the server
   */
  public ServerInfo getServer ()
  {
    return this.server;
  }

  /**
   * @param server
   *          the server to set
   */
  public void setServer (ServerInfo server)
  {
    this.server = server;
  }

  /**
   * @return the key
   */
  public ServerId getKey ()
  {
    return this.key;
  }

  /**
   * @param key
   *          the key to set
   */
  public void setKey (ServerId key)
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
    return (item.getKey().getValue() == this.key.getValue());
  }
}
